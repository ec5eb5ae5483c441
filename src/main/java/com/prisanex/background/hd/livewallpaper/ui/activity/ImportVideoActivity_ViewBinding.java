/*
 * Binds the activity's four view fields by id and attaches a debouncing click listener to fl_back
 * that forwards to target.onClick. unbind removes that listener.
 */
package com.prisanex.background.hd.livewallpaper.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImportVideoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  public View flBackView;

  @UiThread
  public ImportVideoActivity_ViewBinding(final ImportVideoActivity target, View source) {
    target.rvDetail = Utils.castView(Utils.findRequiredView(source, R.id.rv_detail, "field 'rvDetail'"), R.id.rv_detail, "field 'rvDetail'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClick'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    flBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvTitle = Utils.castView(Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewStubNoData = Utils.castView(Utils.findRequiredView(source, R.id.vs_no_data, "field 'viewStubNoData'"), R.id.vs_no_data, "field 'viewStubNoData'", ViewStub.class);
  }

  @Override
  public void unbind() {
    // Only the listener is cleared here.
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
