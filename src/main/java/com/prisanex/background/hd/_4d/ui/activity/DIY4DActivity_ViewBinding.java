/*
 * Binds the views of the DIY 4D editor layout into the activity's fields and attaches debounced
 * click listeners to nine of them, each forwarding to the activity's single onClick. The
 * constructor must run on the UI thread with an already inflated source view, and it throws if any
 * required id is missing. Each clickable view is also kept in a field of this binder, so unbind
 * can detach its listener after the activity's own references are cleared. unbind may run only
 * once: the cleared target field marks the binding as released, and a second call throws.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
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
import com.prisanex.background.hd._4d.widget.Image4DEdit4DView;

/**
 * One binder instance belongs to one activity instance, and it is released through unbind.
 */
public class DIY4DActivity_ViewBinding implements Unbinder {
  /**
   * Clickable views are held here as well as in the activity, because unbind nulls the activity's
   * fields first and still needs these references to remove the listeners.
   */
  public View editView;

  public View closeView;

  public View hookView;

  public View openBoardView;

  public View setView;

  public View publishView;

  public View backView;

  public View previewOutView;

  public View doneOutView;

  /**
   * Set to null by unbind, which also serves as the marker that the binding was already released.
   */
  private DIY4DActivity target;

  @UiThread
  public DIY4DActivity_ViewBinding(final DIY4DActivity target, View source) {
    this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // The description names both a field and a method because this view is stored on the target
    // and also wired for clicks. castView then checks its type against TextView.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    // ButterKnife's debouncing listener ignores further clicks while one is pending on the main
    // thread, across all such listeners. doClick then hands every button to the same
    // target.onClick, which must tell them apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layoutToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvEditTipsOne = Utils.findRequiredViewAsType(source, R.id.tv_edit_tips_one, "field 'mTvEditTipsOne'", TextView.class);
    target.mTvEditTipsTwo = Utils.findRequiredViewAsType(source, R.id.tv_edit_tips_two, "field 'mTvEditTipsTwo'", TextView.class);
    target.mRlSelectBoard = Utils.findRequiredViewAsType(source, R.id.rl_select_board, "field 'mRlSelectBoard'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The edit canvas is only looked up here. It gets no listener, so its touch handling lives in
    // the view itself.
    target.mImageEditView = Utils.findRequiredViewAsType(source, R.id.image_edit_view, "field 'mImageEditView'", Image4DEdit4DView.class);
    view = Utils.findRequiredView(source, R.id.iv_hook, "field 'mIvHook' and method 'onClick'");
    target.mIvHook = Utils.castView(view, R.id.iv_hook, "field 'mIvHook'", ImageView.class);
    hookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The open-board, hook, set, publish, back, preview and done views follow the same pattern:
    // look the view up, cast it, remember it for unbind, and forward its clicks.
    view = Utils.findRequiredView(source, R.id.iv_open_board, "field 'mIvOpenBoard' and method 'onClick'");
    target.mIvOpenBoard = Utils.castView(view, R.id.iv_open_board, "field 'mIvOpenBoard'", ImageView.class);
    openBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlSetAndPublish = Utils.findRequiredViewAsType(source, R.id.ll_set_and_publish, "field 'mLlSetAndPublish'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_set, "field 'mLlSet' and method 'onClick'");
    target.mLlSet = Utils.castView(view, R.id.ll_set, "field 'mLlSet'", LinearLayout.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onClick'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mLlOperateBoardOutSide = Utils.findRequiredViewAsType(source, R.id.ll_operate_board_out_side, "field 'mLlOperateBoardOutSide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_preview_out, "field 'mTvPreviewOut' and method 'onClick'");
    target.mTvPreviewOut = Utils.castView(view, R.id.tv_preview_out, "field 'mTvPreviewOut'", TextView.class);
    previewOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done_out, "field 'mTvDoneOut' and method 'onClick'");
    target.mTvDoneOut = Utils.castView(view, R.id.tv_done_out, "field 'mTvDoneOut'", TextView.class);
    doneOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DIY4DActivity target = this.target;
    // Guards against a second call, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a re-entrant or repeated unbind hits the guard above
    // instead of nulling fields twice.
    this.target = null;
    target.mTvTitle = null;
    target.mTvEdit = null;
    target.mFlContainer = null;
    target.layoutToolbar = null;
    target.mIvClose = null;
    target.mTvEditTipsOne = null;
    target.mTvEditTipsTwo = null;
    target.mRlSelectBoard = null;
    target.recyclerView = null;
    target.mImageEditView = null;
    target.mIvHook = null;
    target.mIvOpenBoard = null;
    target.mLlSetAndPublish = null;
    target.mLlSet = null;
    target.mTvSet = null;
    target.mTvPublish = null;
    target.mIvBack = null;
    target.mRlRoot = null;
    target.mLlOperateBoardOutSide = null;
    target.mTvPreviewOut = null;
    target.mTvDoneOut = null;
    // Removing the listener drops the anonymous class's reference to the target, so the activity
    // is not kept reachable through its views.
    editView.setOnClickListener(null);
    editView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    hookView.setOnClickListener(null);
    hookView = null;
    openBoardView.setOnClickListener(null);
    openBoardView = null;
    setView.setOnClickListener(null);
    setView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    backView.setOnClickListener(null);
    backView = null;
    previewOutView.setOnClickListener(null);
    previewOutView = null;
    doneOutView.setOnClickListener(null);
    doneOutView = null;
  }
}
