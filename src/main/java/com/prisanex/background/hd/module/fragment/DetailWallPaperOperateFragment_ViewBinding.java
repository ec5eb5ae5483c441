/*
 * Looks up the views of the wallpaper-editing fragment's layout and stores them in the fragment's
 * fields, then routes taps on the quit and save icons to the fragment's onClick through debounced
 * listeners. The constructor does all the binding at once, and unbind reverses it: it clears every
 * field and detaches both listeners. The quit and save views are kept in this object's own fields
 * so they can still be reached after the fragment's fields are nulled.
 */
package com.prisanex.background.hd.module.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class DetailWallPaperOperateFragment_ViewBinding implements Unbinder {
  /**
   * These keep the views that carry click listeners, so unbind can remove the listeners even
   * though it has already nulled the matching fragment fields.
   */
  public View quitOperateView;
  public View saveView;

  /**
   * Set to null by the first unbind; a later unbind sees null and returns without doing anything.
   */
  private DetailWallPaperOperateFragment target;

  @UiThread
  public DetailWallPaperOperateFragment_ViewBinding(DetailWallPaperOperateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the source view or the view has
    // another type, and the quoted text names the field in that error.
    target.mIvDetailsView = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_detail, "field 'mIvDetailsView'", ImageView.class);
    target.mBtnFilter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'mBtnFilter'", Button.class);
    target.mBtnCrop = Utils.findRequiredViewAsType(source, R.id.btn_crop, "field 'mBtnCrop'", Button.class);
    target.mLayoutOperateSelect = Utils.findRequiredViewAsType(source, R.id.rl_layout_operate_select, "field 'mLayoutOperateSelect'", RelativeLayout.class);
    target.mLayoutOptions = Utils.findRequiredViewAsType(source, R.id.ll_options_layout, "field 'mLayoutOptions'", LinearLayout.class);
    target.mTvFilterName = Utils.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'mTvFilterName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_options, "field 'mRecyclerView'", RecyclerView.class);
    target.mRlLayoutOperateBar = Utils.findRequiredViewAsType(source, R.id.rl_operate_bar, "field 'mRlLayoutOperateBar'", RelativeLayout.class);

    View view;
    // The view is looked up once and then reused for the cast, the stored reference and the
    // listener, so all three refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_quite_operate, "field 'mIvQuiteOperate' and method 'onClick'");
    target.mIvQuiteOperate = Utils.castView(view, R.id.iv_quite_operate, "field 'mIvQuiteOperate'", ImageView.class);
    quitOperateView = view;
    // The debouncing listener ignores a second tap that arrives right after the first, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_save, "field 'mIvSave' and method 'onClick'");
    target.mIvSave = Utils.castView(view, R.id.iv_save, "field 'mIvSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, which makes a repeated unbind a
    // no-op instead of a second round of clearing.
    DetailWallPaperOperateFragment target = this.target;
    if (target == null) return;
    this.target = null;

    target.mIvDetailsView = null;
    target.mBtnFilter = null;
    target.mBtnCrop = null;
    target.mLayoutOperateSelect = null;
    target.mLayoutOptions = null;
    target.mTvFilterName = null;
    target.mRecyclerView = null;
    target.mRlLayoutOperateBar = null;
    target.mIvQuiteOperate = null;
    target.mIvSave = null;

    // The anonymous listeners capture the fragment, so removing them lets the views stop holding a
    // reference to it.
    quitOperateView.setOnClickListener(null);
    quitOperateView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
