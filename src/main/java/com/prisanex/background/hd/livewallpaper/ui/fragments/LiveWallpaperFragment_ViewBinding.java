/*
 * Binds the fragment's four annotated view fields to views in the inflated layout and clears them
 * again when unbound.
 */
package com.prisanex.background.hd.livewallpaper.ui.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class LiveWallpaperFragment_ViewBinding implements Unbinder {
  private LiveWallpaperFragment target;

  @UiThread
  public LiveWallpaperFragment_ViewBinding(final LiveWallpaperFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has another type.
    target.flContainer = Utils.castView(Utils.findRequiredView(source, R.id.fl_container, "field 'flContainer'"), R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.rcvHomeLive = Utils.castView(Utils.findRequiredView(source, R.id.rcv_home_live, "field 'rcvHomeLive'"), R.id.rcv_home_live, "field 'rcvHomeLive'", RecyclerView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'"), R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.vsNetworkError = Utils.castView(Utils.findRequiredView(source, R.id.vs_network_error, "field 'vsNetworkError'"), R.id.vs_network_error, "field 'vsNetworkError'", ViewStub.class);
  }

  /**
   * unbind clears the bound fields, so the target no longer holds the old views after it runs.
   */
  @Override
  public void unbind() {
    LiveWallpaperFragment target = this.target;
    // The reference is cleared first, so a second unbind call returns without doing anything.
    if (target == null) return;
    this.target = null;

    target.flContainer = null;
    target.rcvHomeLive = null;
    target.loadingView = null;
    target.vsNetworkError = null;
  }
}
