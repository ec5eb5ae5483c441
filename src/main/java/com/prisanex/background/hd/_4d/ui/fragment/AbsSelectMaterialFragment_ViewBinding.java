/*
 * Binds the four views that AbsSelectMaterialFragment marks with @BindView. Each view is looked up
 * by resource id in source and cast to its field's type, and unbind clears the fields again.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.search.widget.SkeletonLoadingView;

import butterknife.internal.Utils;

public class AbsSelectMaterialFragment_ViewBinding implements Unbinder {
  private AbsSelectMaterialFragment target;

  @UiThread
  public AbsSelectMaterialFragment_ViewBinding(AbsSelectMaterialFragment target, View source) {
    this.target = target;
    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type.
    target.mTvSelectTips = Utils.castView(Utils.findRequiredView(source, 2131298250, "field 'mTvSelectTips'"), 2131298250, "field 'mTvSelectTips'", TextView.class);
    target.mRecycleList = Utils.castView(Utils.findRequiredView(source, 2131297492, "field 'mRecycleList'"), 2131297492, "field 'mRecycleList'", RecyclerView.class);
    target.mVsErrorPage = Utils.castView(Utils.findRequiredView(source, 2131298428, "field 'mVsErrorPage'"), 2131298428, "field 'mVsErrorPage'", ViewStub.class);
    target.mLoadingView = Utils.castView(Utils.findRequiredView(source, 2131297119, "field 'mLoadingView'"), 2131297119, "field 'mLoadingView'", SkeletonLoadingView.class);
  }

  @Override
  public void unbind() {
    // this.target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of running again.
    AbsSelectMaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvSelectTips = null;
    target.mRecycleList = null;
    target.mVsErrorPage = null;
    target.mLoadingView = null;
  }
}
