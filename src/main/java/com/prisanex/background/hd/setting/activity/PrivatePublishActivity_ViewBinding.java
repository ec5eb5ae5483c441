/*
 * Binds PrivatePublishActivity's annotated fields to views found in the source view, casting where
 * a field is narrower than View. It then attaches debouncing click listeners to the import text
 * and the back button, both calling target.onClick. unbind removes those two listeners and drops
 * the held views; the activity's fields stay set.
 */
package com.prisanex.background.hd.setting.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrivatePublishActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can remove the listener set on each view.
   */
  public View importView;
  public View backButtonView;

  @UiThread
  public PrivatePublishActivity_ViewBinding(final PrivatePublishActivity target, View source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView fails
    // when the view has another class, so layout mismatches surface at bind time.
    target.mRlToolbar = Utils.castView(Utils.findRequiredView(source, R.id.rl_toolbar, "field 'mRlToolbar'"), R.id.rl_toolbar, "field 'mRlToolbar'", RelativeLayout.class);
    target.mRecycleList = Utils.castView(Utils.findRequiredView(source, R.id.recycle_list, "field 'mRecycleList'"), R.id.recycle_list, "field 'mRecycleList'", RecyclerView.class);
    target.mVsErrorPage = Utils.castView(Utils.findRequiredView(source, R.id.vs_error_page, "field 'mVsErrorPage'"), R.id.vs_error_page, "field 'mVsErrorPage'", ViewStub.class);
    target.mRlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.shimmer_view, "field 'loadingView'"), R.id.shimmer_view, "field 'loadingView'", SkeletonLoadingView.class);
    target.mTvEmptyTips = Utils.castView(Utils.findRequiredView(source, R.id.tv_empty_tips, "field 'mTvEmptyTips'"), R.id.tv_empty_tips, "field 'mTvEmptyTips'", TextView.class);
    target.mTvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the mTvImport field and its click handler.
    view = Utils.findRequiredView(source, R.id.tv_import, "field 'mTvImport' and method 'onClick'");
    target.mTvImport = Utils.castView(view, R.id.tv_import, "field 'mTvImport'", TextView.class);
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is looked up only for its click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    importView.setOnClickListener(null);
    importView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
