/*
 * Fills RemoteDynamicFragment's recycler view, skeleton loading view and network-error ViewStub
 * from the inflated layout; ButterKnife.bind does this through this class. Each
 * findRequiredViewAsType lookup fails when its id is missing or the view has another type, and
 * names the field in the message. unbind is empty, so the three fields keep their views after
 * unbinding.
 */
package com.prisanex.background.hd.main.fragment.dynamic;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.Utils;

public class RemoteDynamicFragment_ViewBinding implements Unbinder {
  @UiThread
  public RemoteDynamicFragment_ViewBinding(RemoteDynamicFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dynamic_wallpaper_list, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_dynamic, "field 'mLoadingView'", SkeletonLoadingView.class);
    target.viewStubNoData = Utils.findRequiredViewAsType(source, R.id.vs_dynamic_network_error, "field 'viewStubNoData'", ViewStub.class);
  }

  @Override
  public void unbind() {
  }
}
