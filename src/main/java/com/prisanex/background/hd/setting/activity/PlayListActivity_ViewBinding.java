/*
 * Binds the playlist activity's views to its fields by resource id and routes six of them to its
 * onClick. Each lookup uses findRequiredView, which throws if the layout lacks the id, so a
 * missing view fails at bind time instead of later. The clickable views get debouncing listeners
 * that forward to the activity, and they are kept in fields so unbind can detach them. unbind
 * clears every bound field and listener, and after that the binding cannot be used again.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PlayListActivity target;

  /**
   * The six views with click listeners are kept so unbind can remove their listeners. Only these
   * six are stored.
   */
  public View backView;

  public View editView;

  public View intervalView;

  public View insertView;

  public View deleteView;

  public View importView;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
    this.target = target;

    // The string passed to each lookup names the field, and method if any, for the exception
    // message when the view is missing or of the wrong type.
    target.mRlToolbar = Utils.castView(Utils.findRequiredView(source, R.id.rl_toolbar, "field 'mRlToolbar'"), R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Each listener forwards to target.onClick and ignores rapid repeat clicks. The same pattern
    // is used for all six clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSwitchOpenChangeWallPaper = Utils.castView(Utils.findRequiredView(source, R.id.switchOpenChangeWallPaper, "field 'mSwitchOpenChangeWallPaper'"), R.id.switchOpenChangeWallPaper, "field 'mSwitchOpenChangeWallPaper'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_select_interval, "field 'mRlSelectInterval' and method 'onClick'");
    target.mRlSelectInterval = Utils.castView(view, R.id.rl_select_interval, "field 'mRlSelectInterval'", RelativeLayout.class);
    intervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvIntervalTime = Utils.castView(Utils.findRequiredView(source, R.id.tv_interval_time, "field 'mTvIntervalTime'"), R.id.tv_interval_time, "field 'mTvIntervalTime'", TextView.class);
    target.mRecyclerList = Utils.castView(Utils.findRequiredView(source, R.id.recycle_list, "field 'mRecyclerList'"), R.id.recycle_list, "field 'mRecyclerList'", RecyclerView.class);
    target.mRlBottomOperateBar = Utils.castView(Utils.findRequiredView(source, R.id.rlBottomOperateBar, "field 'mRlBottomOperateBar'"), R.id.rlBottomOperateBar, "field 'mRlBottomOperateBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_insert, "field 'mTvInsert' and method 'onClick'");
    target.mTvInsert = Utils.castView(view, R.id.tv_insert, "field 'mTvInsert'", TextView.class);
    insertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlTopLayout = Utils.castView(Utils.findRequiredView(source, R.id.llTopLayout, "field 'mLlTopLayout'"), R.id.llTopLayout, "field 'mLlTopLayout'", LinearLayout.class);
    target.mStubLogin = Utils.castView(Utils.findRequiredView(source, R.id.stub_login, "field 'mStubLogin'"), R.id.stub_login, "field 'mStubLogin'", ViewStub.class);
    // No cast is needed here because the field is declared as a plain View.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mTextEmptyTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_tips, "field 'mTextEmptyTips'"), R.id.tv_empty_tips, "field 'mTextEmptyTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_import, "field 'mTvImport' and method 'onClick'");
    target.mTvImport = Utils.castView(view, R.id.tv_import, "field 'mTvImport'", TextView.class);
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  public void unbind() {
    PlayListActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlToolbar = null;
    target.mIvBack = null;
    target.mTvEdit = null;
    target.mSwitchOpenChangeWallPaper = null;
    target.mRlSelectInterval = null;
    target.mTvIntervalTime = null;
    target.mRecyclerList = null;
    target.mRlBottomOperateBar = null;
    target.mTvInsert = null;
    target.mTvDelete = null;
    target.mLlTopLayout = null;
    target.mStubLogin = null;
    target.mEmptyView = null;
    target.mTextEmptyTips = null;
    target.mTvImport = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    backView.setOnClickListener(null);
    backView = null;
    editView.setOnClickListener(null);
    editView = null;
    intervalView.setOnClickListener(null);
    intervalView = null;
    insertView.setOnClickListener(null);
    insertView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    importView.setOnClickListener(null);
    importView = null;
  }
}
