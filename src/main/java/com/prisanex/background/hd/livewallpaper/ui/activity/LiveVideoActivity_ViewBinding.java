/*
 * Binds LiveVideoActivity's container, toolbar, back icon and title to its fields by id, casting
 * each view to the field's type. Taps on the back icon go through a debouncing listener to
 * target.onClick. unbind removes that listener and clears the stored reference.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class LiveVideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the back icon, and null afterwards.
   */
  public View ivBackView;

  @UiThread
  public LiveVideoActivity_ViewBinding(LiveVideoActivity target, View source) {
    target.rlContainer = Utils.castView(Utils.findRequiredView(source, R.id.rl_container, "field 'rlContainer'"), R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.rlToolbar = Utils.castView(Utils.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'"), R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // This is the only listener set in the constructor, so it is the only one unbind has to
    // remove.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
