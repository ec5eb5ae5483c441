/*
 * Binds SettingActivity's views by resource ID: each required view is looked up in the source
 * view, cast to its field type and stored in the target, and eight clickable views get a
 * DebouncingOnClickListener that forwards to target.onClick. The clickable views are also held in
 * this object's own fields so unbind can later detach their listeners. The constructor must run on
 * the UI thread before the activity touches any bound field, and unbind may run only once, since
 * it nulls target and throws on a second call.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.widget.NormalSwitch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the bindings as already released.
   */
  private SettingActivity target;

  /**
   * Clickable views are kept here, not just in target, because the about, feedback and rate rows
   * have no target field and unbind still has to clear their listeners.
   */
  public View viewPath;

  public View viewDownloadWifi;

  public View viewNotify;

  public View viewBack;

  public View viewLogOut;

  public View viewAbout;

  public View viewFeedback;

  public View viewRate;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the ID is absent from the layout, so a
    // missing row surfaces at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.ll_path, "field 'llPath' and method 'onClick'");
    target.llPath = Utils.castView(view, R.id.ll_path, "field 'llPath'", LinearLayout.class);
    viewPath = view;
    // The debouncing listener drops a rapid repeat click before calling target.onClick, which the
    // activity passes on for dispatch by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download_wifi, "field 'llDownloadWifi' and method 'onClick'");
    target.llDownloadWifi = Utils.castView(view, R.id.ll_download_wifi, "field 'llDownloadWifi'", LinearLayout.class);
    viewDownloadWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notify, "field 'llNotify' and method 'onClick'");
    target.llNotify = Utils.castView(view, R.id.ll_notify, "field 'llNotify'", LinearLayout.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views are looked up and cast straight into the target, with no local reference
    // or listener kept.
    target.tvPath = Utils.castView(Utils.findRequiredView(source, R.id.tv_path, "field 'tvPath'"), R.id.tv_path, "field 'tvPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'flBack' and method 'onClick'");
    target.flBack = Utils.castView(view, R.id.iv_back, "field 'flBack'", FrameLayout.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Both switches are cast to NormalSwitch, so binding fails here if the layout declares another
    // class for these IDs.
    target.switchNotify = Utils.castView(Utils.findRequiredView(source, R.id.switch_notify, "field 'switchNotify'"), R.id.switch_notify, "field 'switchNotify'", NormalSwitch.class);
    target.switchWifi = Utils.castView(Utils.findRequiredView(source, R.id.switch_wifi, "field 'switchWifi'"), R.id.switch_wifi, "field 'switchWifi'", NormalSwitch.class);
    view = Utils.findRequiredView(source, R.id.tv_log_out, "field 'mTvLogOut' and method 'onClick'");
    target.mTvLogOut = Utils.castView(view, R.id.tv_log_out, "field 'mTvLogOut'", TextView.class);
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.liveWallpaperAudio = Utils.castView(Utils.findRequiredView(source, R.id.rl_live_wallpaper_audio, "field 'liveWallpaperAudio'"), R.id.rl_live_wallpaper_audio, "field 'liveWallpaperAudio'", RelativeLayout.class);
    target.switchOpenLiveAudio = Utils.castView(Utils.findRequiredView(source, R.id.switch_audio, "field 'switchOpenLiveAudio'"), R.id.switch_audio, "field 'switchOpenLiveAudio'", SwitchCompat.class);
    target.rlOpenIncoming = Utils.castView(Utils.findRequiredView(source, R.id.rl_open_incoming, "field 'rlOpenIncoming'"), R.id.rl_open_incoming, "field 'rlOpenIncoming'", RelativeLayout.class);
    target.switchOpenIncoming = Utils.castView(Utils.findRequiredView(source, R.id.switch_incoming, "field 'switchOpenIncoming'"), R.id.switch_incoming, "field 'switchOpenIncoming'", SwitchCompat.class);
    target.tvAudioOnDesc = Utils.castView(Utils.findRequiredView(source, R.id.tv_audio_on_desc, "field 'tvAudioOnDesc'"), R.id.tv_audio_on_desc, "field 'tvAudioOnDesc'", TextView.class);
    target.mTvIncomingDesc = Utils.castView(Utils.findRequiredView(source, R.id.tv_incoming_desc, "field 'mTvIncomingDesc'"), R.id.tv_incoming_desc, "field 'mTvIncomingDesc'", TextView.class);
    // rlSettingCancelAccount is bound as a field but gets no click listener.
    target.rlSettingCancelAccount = Utils.castView(Utils.findRequiredView(source, R.id.rl_setting_cancel_account, "field 'rlSettingCancelAccount'"), R.id.rl_setting_cancel_account, "field 'rlSettingCancelAccount'", RelativeLayout.class);
    // These three rows are click targets only: the description names just the method and nothing
    // is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_setting_about, "method 'onClick'");
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_rate, "method 'onClick'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target fields releases the views from the activity; code that reads them after
    // unbind sees null.
    target.llPath = null;
    target.llDownloadWifi = null;
    target.llNotify = null;
    target.tvPath = null;
    target.flBack = null;
    target.switchNotify = null;
    target.switchWifi = null;
    target.mTvLogOut = null;
    target.liveWallpaperAudio = null;
    target.switchOpenLiveAudio = null;
    target.rlOpenIncoming = null;
    target.switchOpenIncoming = null;
    target.tvAudioOnDesc = null;
    target.mTvIncomingDesc = null;
    target.rlSettingCancelAccount = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released activity.
    viewPath.setOnClickListener(null);
    viewPath = null;
    viewDownloadWifi.setOnClickListener(null);
    viewDownloadWifi = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
  }
}
