/*
 * Binds the scene-select layout's title, grid, skeleton loader and error-page stub into the
 * activity, and forwards debounced back-button clicks to its onClick. unbind clears those fields
 * and the listener, and throws if it is called after the binding was already released.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

public class ScenesSelectActivity_ViewBinding implements Unbinder {

  public View backView;

  private ScenesSelectActivity target;


  @UiThread
  public ScenesSelectActivity_ViewBinding(final ScenesSelectActivity target, View source) {

  
  this.target = target;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SkeletonLoadingView.class);
    target.mVsErrorPage = Utils.findRequiredViewAsType(source, R.id.vs_error_page, "field 'mVsErrorPage'", ViewStub.class);
    View view;
    // The back button has no field on the activity. Only its click is bound, so this binder alone
    // keeps the reference needed to detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }


  @Override

  public void unbind() {

  
  ScenesSelectActivity target = this.target;

  
  if (target == null) throw new IllegalStateException("Bindings already cleared.");

  
  // Nulled first, so a second unbind fails at the guard above.
  this.target = null;

  
  target.mTvTitle = null;

  
  target.mRecyclerView = null;

  
  target.mLoadingView = null;

  
  target.mVsErrorPage = null;

  
  backView.setOnClickListener(null);

  
  backView = null;

  }
}
