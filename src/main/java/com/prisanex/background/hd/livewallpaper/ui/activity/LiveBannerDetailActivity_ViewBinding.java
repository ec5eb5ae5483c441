/*
 * Fills the detail screen's seven view fields from a source view by resource id, casting each one
 * to its field's type. Utils.findRequiredView and castView throw, quoting the field description,
 * when an id is missing or the view has another type. unbind leaves every field set.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class LiveBannerDetailActivity_ViewBinding implements Unbinder {
  @UiThread
  public LiveBannerDetailActivity_ViewBinding(LiveBannerDetailActivity target, View source) {
    // The quoted description strings appear only in exception messages; keep them matching the
    // field names when renaming.
    target.vsLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.vs_live_banner, "field 'vsLiveBanner'"), R.id.vs_live_banner, "field 'vsLiveBanner'", ViewStub.class);
    target.loadingLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.loading_live_banner, "field 'loadingLiveBanner'"), R.id.loading_live_banner, "field 'loadingLiveBanner'", SkeletonLoadingView.class);
    target.rcvLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.rcv_live_banner, "field 'rcvLiveBanner'"), R.id.rcv_live_banner, "field 'rcvLiveBanner'", RecyclerView.class);
    target.ivLiveBannerTopic = Utils.castView(Utils.findRequiredView(source, R.id.iv_live_banner_topic, "field 'ivLiveBannerTopic'"), R.id.iv_live_banner_topic, "field 'ivLiveBannerTopic'", ImageView.class);
    target.toolbarLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.toolbar_live_banner, "field 'toolbarLiveBanner'"), R.id.toolbar_live_banner, "field 'toolbarLiveBanner'", Toolbar.class);
    target.appBarLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.app_bar_live_banner, "field 'appBarLiveBanner'"), R.id.app_bar_live_banner, "field 'appBarLiveBanner'", AppBarLayout.class);
    target.collBarLiveBanner = Utils.castView(Utils.findRequiredView(source, R.id.coll_bar_live_banner, "field 'collBarLiveBanner'"), R.id.coll_bar_live_banner, "field 'collBarLiveBanner'", CollapsingToolbarLayout.class);
  }

  /**
   * Does nothing, so the target keeps its view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
