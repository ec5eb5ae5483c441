/*
 * Binds the fragment's three public view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.prisanex.background.hd.home.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.main.widget.LucyMainRecyclerView;

import butterknife.internal.Utils;

public class ImageWallpaperFragment_ViewBinding implements Unbinder {
  private ImageWallpaperFragment target;

  @UiThread
  public ImageWallpaperFragment_ViewBinding(ImageWallpaperFragment target, View source) {
    this.target = target;

    // findRequiredView fails when the id is absent, and castView checks that the found view
    // matches the field's type.
    target.rcvHome = Utils.castView(Utils.findRequiredView(source, R.id.rcv_home, "field 'rcvHome'"), R.id.rcv_home, "field 'rcvHome'", LucyMainRecyclerView.class);
    target.loadingViewHome = Utils.castView(Utils.findRequiredView(source, R.id.loading_view_home, "field 'loadingViewHome'"), R.id.loading_view_home, "field 'loadingViewHome'", LoadingView.class);
    target.vsNetworkErrorHome = Utils.castView(Utils.findRequiredView(source, R.id.vs_network_error_home, "field 'vsNetworkErrorHome'"), R.id.vs_network_error_home, "field 'vsNetworkErrorHome'", ViewStub.class);
  }

  @Override
  public void unbind() {
    ImageWallpaperFragment target = this.target;
    // A second unbind returns at once, because target is cleared on the first one.
    if (target == null) return;
    this.target = null;

    target.rcvHome = null;
    target.loadingViewHome = null;
    target.vsNetworkErrorHome = null;
  }
}
