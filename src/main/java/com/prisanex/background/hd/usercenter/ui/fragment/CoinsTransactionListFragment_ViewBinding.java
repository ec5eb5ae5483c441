/*
 * Finds the four views of the transaction list layout in the given root and assigns them to the
 * fragment's fields, casting each to its declared type. ButterKnife names the field in its
 * exception when a view is missing or of another class. unbind sets the same four fields back to
 * null.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.main.widget.LoadingView;

public class CoinsTransactionListFragment_ViewBinding implements Unbinder {
  private CoinsTransactionListFragment target;

  @UiThread
  public CoinsTransactionListFragment_ViewBinding(CoinsTransactionListFragment target,
      View source) {
    this.target = target;

    // Each id here matches the @BindView value on the corresponding field in
    // CoinsTransactionListFragment.
    target.recyclerView = Utils.castView(Utils.findRequiredView(source, 2131297500, "field 'recyclerView'"), 2131297500, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.castView(Utils.findRequiredView(source, 2131297117, "field 'loadingView'"), 2131297117, "field 'loadingView'", LoadingView.class);
    target.tvEmptyTips = Utils.castView(Utils.findRequiredView(source, 2131298096, "field 'tvEmptyTips'"), 2131298096, "field 'tvEmptyTips'", TextView.class);
    target.mVsErrorPage = Utils.castView(Utils.findRequiredView(source, 2131298428, "field 'mVsErrorPage'"), 2131298428, "field 'mVsErrorPage'", ViewStub.class);
  }

  @Override
  public void unbind() {
    CoinsTransactionListFragment target = this.target;
    target.recyclerView = null;
    target.loadingView = null;
    target.tvEmptyTips = null;
    target.mVsErrorPage = null;
  }
}
