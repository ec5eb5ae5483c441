/*
 * Binds the fragment's four @BindView fields: each id is looked up in the inflated source view and
 * cast to the field's type. unbind sets the same fields back to null, and the binding holds the
 * fragment until then.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

import butterknife.internal.Utils;

public class AbsLiveWallpaperVideoStreamFragment_ViewBinding implements Unbinder {
  private AbsLiveWallpaperVideoStreamFragment target;

  @UiThread
  public AbsLiveWallpaperVideoStreamFragment_ViewBinding(final AbsLiveWallpaperVideoStreamFragment target,
      View source) {
    this.target = target;
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view has another type, so a layout change to any of these ids shows up at bind time.
    target.layoutContainer = Utils.castView(Utils.findRequiredView(
        source, R.id.layout_container, "field 'layoutContainer'"), R.id.layout_container, "field \'layoutContainer\'", RelativeLayout.class);
    target.recyclerLives = Utils.castView(Utils.findRequiredView(
        source, R.id.recycler_lives, "field 'recyclerLives'"), R.id.recycler_lives, "field \'recyclerLives\'", RecyclerView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(
        source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field \'loadingView\'", LoadingView.class);
    target.netWorkErrorView = Utils.castView(Utils.findRequiredView(
        source, R.id.netWorkErrorView, "field 'netWorkErrorView'"), R.id.netWorkErrorView, "field \'netWorkErrorView\'", ViewStub.class);
  }

  /**
   * Fields are cleared, so they no longer refer to the old views after unbinding.
   */
  @Override
  public void unbind() {
    AbsLiveWallpaperVideoStreamFragment target = this.target;
    // Clearing this.target first makes a second unbind call return here without touching the
    // fragment.
    if (target == null) return;
    this.target = null;

    target.layoutContainer = null;
    target.recyclerLives = null;
    target.loadingView = null;
    target.netWorkErrorView = null;
  }
}
