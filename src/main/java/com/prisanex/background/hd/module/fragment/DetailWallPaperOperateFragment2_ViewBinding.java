/*
 * Binds the views of DetailWallPaperOperateFragment2's layout into the fragment's fields through
 * ButterKnife, and detaches them again. The constructor looks up each id in the source view,
 * checks its type and assigns it. Only the quit image also gets a click handler. unbind clears
 * every field and that handler, so the fragment stops holding the views.
 */
package com.prisanex.background.hd.module.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.module.widget.GestureDetectorView;

public class DetailWallPaperOperateFragment2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which turns a second unbind call into a no-op.
   */
  private DetailWallPaperOperateFragment2 target;

  @UiThread
  public DetailWallPaperOperateFragment2_ViewBinding(final DetailWallPaperOperateFragment2 target, View source) {
    this.target = target;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails when the view has a different type.
    target.mIvDetailsView = Utils.castView(Utils.findRequiredView(source, R.id.iv_details_view, "field 'mIvDetailsView'"), R.id.iv_details_view, "field 'mIvDetailsView'", GestureDetectorView.class);
    target.mLayoutOptions = Utils.castView(Utils.findRequiredView(source, R.id.layout_options_, "field 'mLayoutOptions'"), R.id.layout_options_, "field 'mLayoutOptions'", LinearLayout.class);
    target.mTvFilterName = Utils.castView(Utils.findRequiredView(source, R.id.tv_filter_name, "field 'mTvFilterName'"), R.id.tv_filter_name, "field 'mTvFilterName'", TextView.class);
    target.mRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerSize = Utils.castView(Utils.findRequiredView(source, R.id.recycler_size, "field 'mRecyclerSize'"), R.id.recycler_size, "field 'mRecyclerSize'", RecyclerView.class);
    target.mRlLayoutOperateBar = Utils.castView(Utils.findRequiredView(source, R.id.rl_operate_bar, "field 'mRlLayoutOperateBar'"), R.id.rl_operate_bar, "field 'mRlLayoutOperateBar'", RelativeLayout.class);
    // The view is kept in quiteOperateView because unbind must remove this listener after the
    // target's fields are cleared.
    View view = Utils.findRequiredView(source, R.id.iv_quite_operate, "field 'mIvQuiteOperate' and method 'onClick'");
    target.mIvQuiteOperate = Utils.castView(view, R.id.iv_quite_operate, "field 'mIvQuiteOperate'", ImageView.class);
    quiteOperateView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, then
    // forwards the rest to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSave = Utils.castView(Utils.findRequiredView(source, R.id.iv_save, "field 'mIvSave'"), R.id.iv_save, "field 'mIvSave'", ImageView.class);
    target.mIvEditSize = Utils.castView(Utils.findRequiredView(source, R.id.iv_edit_size, "field 'mIvEditSize'"), R.id.iv_edit_size, "field 'mIvEditSize'", ImageView.class);
    target.mIvEditFilter = Utils.castView(Utils.findRequiredView(source, R.id.iv_edit_filter, "field 'mIvEditFilter'"), R.id.iv_edit_filter, "field 'mIvEditFilter'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWallPaperOperateFragment2 target = this.target;
    if (target == null) return;
    this.target = null;

    target.mIvDetailsView = null;
    target.mLayoutOptions = null;
    target.mTvFilterName = null;
    target.mRecyclerView = null;
    target.mRecyclerSize = null;
    target.mRlLayoutOperateBar = null;
    target.mIvQuiteOperate = null;
    target.mIvSave = null;
    target.mIvEditSize = null;
    target.mIvEditFilter = null;

    // Detaches the click handler so the view no longer refers back to the fragment.
    quiteOperateView.setOnClickListener(null);
    quiteOperateView = null;
  }

  public View quiteOperateView;
}
