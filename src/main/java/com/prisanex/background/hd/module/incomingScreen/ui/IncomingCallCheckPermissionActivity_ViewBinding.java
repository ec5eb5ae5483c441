package com.prisanex.background.hd.module.incomingScreen.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.prisanex.background.hd.R;

/**
 * Binds the views of IncomingCallCheckPermissionActivity into the target's fields. Only the close
 * and next-step views are kept, because they are the only ones given click listeners that unbind
 * must detach.
 */
public class IncomingCallCheckPermissionActivity_ViewBinding implements Unbinder {
  @UiThread
  public IncomingCallCheckPermissionActivity_ViewBinding(final IncomingCallCheckPermissionActivity target,
      View source) {
    View view;
    // Every view here is required, so binding needs a layout that contains all of these ids.
    view = Utils.findRequiredView(source, R.id.iv_close_page, "field 'mIvClosePage' and method 'onClick'");
    target.mIvClosePage = Utils
        .castView(view, R.id.iv_close_page, "field 'mIvClosePage'", ImageView.class);
    // Kept so unbind can clear this listener. Fields bound without a listener are not kept.
    this.closeButtonView = view;
    // Both buttons call the same target.onClick, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'mTvNextStep' and method 'onClick'");
    target.mTvNextStep = Utils
        .castView(view, R.id.tv_next_step, "field 'mTvNextStep'", TextView.class);
    this.nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The permission rows below are only assigned to fields. No listener is set, so unbind has
    // nothing to undo for them.
    view = Utils.findRequiredView(source, R.id.rl_permission_bgPop, "field 'mRlPermissionBgPop'");
    target.mRlPermissionBgPop = Utils
        .castView(view, R.id.rl_permission_bgPop, "field 'mRlPermissionBgPop'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_lockShow, "field 'mRlPermissionLockShow'");
    target.mRlPermissionLockShow = Utils
        .castView(view, R.id.rl_permission_lockShow, "field 'mRlPermissionLockShow'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_auto_launch, "field 'mRlPermissionAutoLaunch'");
    target.mRlPermissionAutoLaunch = Utils
        .castView(view, R.id.rl_permission_auto_launch, "field 'mRlPermissionAutoLaunch'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_read_call, "field 'mRlPermissionReadCall'");
    target.mRlPermissionReadCall = Utils
        .castView(view, R.id.rl_permission_read_call, "field 'mRlPermissionReadCall'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_answer_phone, "field 'mRlPermissionAnswerPhone'");
    target.mRlPermissionAnswerPhone = Utils
        .castView(view, R.id.rl_permission_answer_phone, "field 'mRlPermissionAnswerPhone'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_notification_bar, "field 'mRlPermissionNotificationBar'");
    target.mRlPermissionNotificationBar = Utils
        .castView(view, R.id.rl_permission_notification_bar, "field 'mRlPermissionNotificationBar'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_access_contanct, "field 'mRlPermissionAccessContanct'");
    target.mRlPermissionAccessContanct = Utils
        .castView(view, R.id.rl_permission_access_contanct, "field 'mRlPermissionAccessContanct'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_alert_window, "field 'mRlPermissionAlertWindow'");
    target.mRlPermissionAlertWindow = Utils
        .castView(view, R.id.rl_permission_alert_window, "field 'mRlPermissionAlertWindow'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_write_setting, "field 'mRlPermissionWriteSetting'");
    target.mRlPermissionWriteSetting = Utils
        .castView(view, R.id.rl_permission_write_setting, "field 'mRlPermissionWriteSetting'",
        RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_permission_phone_state, "field 'mRlPermissionPhoneState'");
    target.mRlPermissionPhoneState = Utils
        .castView(view, R.id.rl_permission_phone_state, "field 'mRlPermissionPhoneState'",
        RelativeLayout.class);
  }

  /**
   * Call at most once. The kept views are nulled here, so a second call would throw a
   * NullPointerException.
   */
  @Override
  public void unbind() {
    // 然后可以在unbind方法中调用回调方法的清空方法
    this.closeButtonView.setOnClickListener(null);
    this.closeButtonView = null;
    this.nextStepView.setOnClickListener(null);
    this.nextStepView = null;
  }

  public View closeButtonView;
  public View nextStepView;
}
