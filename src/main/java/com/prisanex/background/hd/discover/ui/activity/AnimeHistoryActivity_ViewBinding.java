/*
 * Binds AnimeHistoryActivity's view fields to views found by id under the source view, and routes
 * the back button's clicks to the activity. Utils.findRequiredView throws when an id is missing,
 * quoting the field description, and castView checks the view's type. So a layout change that
 * drops or retypes one of these views fails at binding time, not later in the activity.
 */
package com.prisanex.background.hd.discover.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AnimeHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Keeps the back-button view that the click listener was set on.
   */
  public View mIvBackView;

  @UiThread
  public AnimeHistoryActivity_ViewBinding(AnimeHistoryActivity target, View source) {
    target.toolbarLayout = Utils.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // DebouncingOnClickListener drops clicks that come too close together, then forwards to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerAmimeList = Utils.castView(Utils.findRequiredView(source, R.id.recycler_aminelist, "field 'mRecyclerAmimeList'"), R.id.recycler_aminelist, "field 'mRecyclerAmimeList'", RecyclerView.class);
    target.EmptyPage = Utils.findRequiredView(source, R.id.collect_empty_page, "field 'EmptyPage'");
    target.tvEmptyPageTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_page_tips, "field 'tvEmptyPageTips'"), R.id.tv_empty_page_tips, "field 'tvEmptyPageTips'", TextView.class);
    target.tvEmptyImport = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_import, "field 'tvEmptyImport'"), R.id.tv_empty_import, "field 'tvEmptyImport'", TextView.class);
    // Stays an uninflated ViewStub; the activity inflates it only when it first shows the error
    // page.
    target.mVsNetError = Utils.castView(Utils.findRequiredView(source, R.id.vs_net_error, "field 'mVsNetError'"), R.id.vs_net_error, "field 'mVsNetError'", ViewStub.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingView'"), R.id.loading_layout, "field 'loadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
  }

}
