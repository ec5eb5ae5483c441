/*
 * Binds the five annotated views of BaseNoticeFragment from the inflated layout and clears them
 * again on unbind. For each id, Utils.findRequiredView looks the view up under source and castView
 * casts it to the field's type. The string names the field in the error that is thrown when the
 * view is missing or has the wrong type.
 */
package com.prisanex.background.hd.notice.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

import butterknife.internal.Utils;

public class BaseNoticeFragment_ViewBinding implements Unbinder {
  /**
   * The target is kept so that unbind can null the same fields later.
   */
  private BaseNoticeFragment target;

  @UiThread
  public BaseNoticeFragment_ViewBinding(BaseNoticeFragment target, View source) {
    this.target = target;
    // Every id must be present in the layout; a missing view makes the constructor throw instead
    // of leaving a field null.
    target.rcvBaseNotice = Utils.castView(Utils.findRequiredView(source, R.id.rcv_base_notice, "field 'rcvBaseNotice'"),
        R.id.rcv_base_notice, "field 'rcvBaseNotice'", RecyclerView.class);
    target.loadingBaseNotice = Utils.castView(Utils.findRequiredView(source, R.id.loading_base_notice, "field 'loadingBaseNotice'"),
        R.id.loading_base_notice, "field 'loadingBaseNotice'", LoadingView.class);
    target.layoutEmpty = Utils.castView(Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'"),
        R.id.layout_empty, "field 'layoutEmpty'", ViewStub.class);
    target.vsNetworkErrorHome = Utils.castView(Utils.findRequiredView(source, R.id.vs_network_error_home, "field 'vsNetworkErrorHome'"),
        R.id.vs_network_error_home, "field 'vsNetworkErrorHome'", ViewStub.class);
    target.swipeRefreshLayout = Utils.castView(Utils.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"),
        R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

    @Override
    public void unbind() {
        // The fields live on the target and no listener was set; clear them so the view can go.
        target.rcvBaseNotice = null;
        target.loadingBaseNotice = null;
        target.layoutEmpty = null;
        target.vsNetworkErrorHome = null;
        target.swipeRefreshLayout = null;
    }
}
