/*
 * Binds the hot-channel screen's layout to the fields of a LiveHotChannelActivity and sends clicks
 * on its back and search icons to the activity's onClick. The constructor looks up each view by id
 * with Utils.findRequiredView, casts it to the field's type and stores it on the target. The two
 * clickable views are also kept in this object so that unbind can later remove their listeners.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class LiveHotChannelActivity_ViewBinding implements Unbinder {
  /**
   * Holds the back icon only so that unbind can detach its listener; it is null after unbind.
   */
  public View ivBackView;

  public View ivHotChannelSearchView;

  @UiThread
  public LiveHotChannelActivity_ViewBinding(LiveHotChannelActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeated taps before forwarding the view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title only gets a field and no click listener, so unbind does not need to track it.
    target.tvHotChannelTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_hot_channel_title, "field 'tvHotChannelTitle'"), R.id.tv_hot_channel_title, "field 'tvHotChannelTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hot_channel_search, "field 'ivHotChannelSearch' and method 'onClick'");
    target.ivHotChannelSearch = Utils.castView(view, R.id.iv_hot_channel_search, "field 'ivHotChannelSearch'", ImageView.class);
    ivHotChannelSearchView = view;
    // The search icon calls the same target.onClick as the back icon, so onClick has to tell the
    // two apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rcvHotChannel = Utils.castView(Utils.findRequiredView(source, R.id.rcv_hot_channel, "field 'rcvHotChannel'"), R.id.rcv_hot_channel, "field 'rcvHotChannel'", RecyclerView.class);
    target.skeletonHotChannel = Utils.castView(Utils.findRequiredView(source, R.id.skeleton_hot_channel, "field 'skeletonHotChannel'"), R.id.skeleton_hot_channel, "field 'skeletonHotChannel'", SkeletonLoadingView.class);
    // The stub is only stored here and is not inflated.
    target.viewStubNoData = Utils.castView(Utils.findRequiredView(source, R.id.view_stub_no_data, "field 'viewStubNoData'"), R.id.view_stub_no_data, "field 'viewStubNoData'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Clearing the listeners means the views no longer refer to the target through the anonymous
    // listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHotChannelSearchView.setOnClickListener(null);
    ivHotChannelSearchView = null;
  }
}
