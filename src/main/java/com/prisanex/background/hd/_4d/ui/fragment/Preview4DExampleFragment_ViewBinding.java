/*
 * Binds Preview4DExampleFragment's container, two buttons and renderer by resource ID. Both
 * buttons are wired to the fragment's onClick through ButterKnife's DebouncingOnClickListener,
 * which drops a click that follows another too quickly. The two button views are kept in fields so
 * unbind can remove those listeners.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

import app.wallpaper.motion.WallpaperRenderer;

public class Preview4DExampleFragment_ViewBinding implements Unbinder {
  public View setAsClickView;

  public View startTryClickView;

  @UiThread
  public Preview4DExampleFragment_ViewBinding(final Preview4DExampleFragment target, View source) {
    target.mRlContainer = Utils.castView(Utils.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'"), R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, and the description names both, so a
    // missing view is reported against either.
    View view = Utils.findRequiredView(source, R.id.tv_set_as, "field 'mTvSetAs' and method 'onClick'");
    target.mTvSetAs = Utils.castView(view, R.id.tv_set_as, "field 'mTvSetAs'", ImageButton.class);
    setAsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_try, "field 'mTvStartTry' and method 'onClick'");
    target.mTvStartTry = Utils.castView(view, R.id.tv_start_try, "field 'mTvStartTry'", TextView.class);
    startTryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.surface4DView = Utils.castView(Utils.findRequiredView(source, R.id.surface_4_d_view, "field 'surface4DView'"), R.id.surface_4_d_view, "field 'surface4DView'", WallpaperRenderer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only detaches the click listeners; the fragment's view fields stay set.
    setAsClickView.setOnClickListener(null);
    startTryClickView.setOnClickListener(null);
  }
}
