package com.prisanex.background.hd.main.fragment.dynamic;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import d.b.c_2;

public class RemoteDynamicFragment_ViewBinding implements Unbinder {
  @UiThread
  public RemoteDynamicFragment_ViewBinding(RemoteDynamicFragment target, View source) {
    target.recyclerView = c_2.b(source, R.id.dynamic_wallpaper_list, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingView = c_2.b(source, R.id.loading_view_dynamic, "field 'mLoadingView'", SkeletonLoadingView.class);
    target.viewStubNoData = c_2.b(source, R.id.vs_dynamic_network_error, "field 'viewStubNoData'", ViewStub.class);
  }
}
