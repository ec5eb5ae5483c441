/*
 * Connects the views of Featured4DWallFragment's layout to its public fields by resource ID when
 * the view is created.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class Featured4DWallFragment_ViewBinding implements Unbinder {
  @UiThread
  public Featured4DWallFragment_ViewBinding(Featured4DWallFragment target, View source) {
    // ButterKnife's findRequiredView throws if the ID is absent from source, and castView throws
    // if the view is not of the given class; both name the field in the message.
    target.mRecycle4DWall = Utils.castView(Utils.findRequiredView(source, R.id.recycle_4d_wall, "field 'mRecycle4DWall'"), R.id.recycle_4d_wall, "field 'mRecycle4DWall'", RecyclerView.class);
    target.mRecycleStarMaster = Utils.castView(Utils.findRequiredView(source, R.id.recycle_star_master, "field 'mRecycleStarMaster'"), R.id.recycle_star_master, "field 'mRecycleStarMaster'", RecyclerView.class);
    // mRlEmpty is declared as a plain View, so no cast is needed.
    target.mRlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mTvEmptyPageTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_page_tips, "field 'mTvEmptyPageTips'"), R.id.tv_empty_page_tips, "field 'mTvEmptyPageTips'", TextView.class);
    target.mTvBtnImport = Utils.castView(Utils.findRequiredView(source, R.id.tv_btn_import, "field 'mTvBtnImport'"), R.id.tv_btn_import, "field 'mTvBtnImport'", TextView.class);
    target.mLoading4DWall = Utils.castView(Utils.findRequiredView(source, R.id.loading_4d_wall, "field 'mLoading4DWall'"), R.id.loading_4d_wall, "field 'mLoading4DWall'", LoadingView.class);
    target.mVsNetworkError = Utils.castView(Utils.findRequiredView(source, R.id.vs_network_error, "field 'mVsNetworkError'"), R.id.vs_network_error, "field 'mVsNetworkError'", ViewStub.class);
    target.swf4dWall = Utils.castView(Utils.findRequiredView(source, R.id.swf_4d_wall, "field 'swf4dWall'"), R.id.swf_4d_wall, "field 'swf4dWall'", SwipeRefreshLayout.class);
  }

  /**
   * Has nothing to clear, since this binding sets no listeners; the fragment's fields keep their
   * view references after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
