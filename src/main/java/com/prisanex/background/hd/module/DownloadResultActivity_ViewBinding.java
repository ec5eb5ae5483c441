/*
 * Binds DownloadResultActivity's back view, list and skeleton loader to its fields and sends taps
 * on the back view to onViewClicked. unbind removes that one listener and drops the stored view.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadResultActivity_ViewBinding implements Unbinder {

  @UiThread
  public DownloadResultActivity_ViewBinding(DownloadResultActivity target, View source) {
    // findRequiredView and castView throw if the id is missing or holds another view type, so
    // layout changes fail at bind time.
    View view = Utils.findRequiredView(source, 2131296604, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, 2131296604, "field 'flBack'", FrameLayout.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvDownloadResult = Utils.castView(Utils.findRequiredView(source, 2131297571, "field 'rvDownloadResult'"), 2131297571, "field 'rvDownloadResult'", RecyclerView.class);
    target.mSkeLoading = Utils.castView(Utils.findRequiredView(source, 2131297115, "field 'mSkeLoading'"), 2131297115, "field 'mSkeLoading'", SkeletonLoadingView.class);
  }

  @Override
  public void unbind() {
    // Clears the listener so the back view no longer reaches target through it.
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }

  public View view2131296604;
}
