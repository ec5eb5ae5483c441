/*
 * Looks up each view the comment fragment needs in the given root and assigns it to the fragment's
 * matching field, casting it to that field's type. The input row is the only view that also gets a
 * click handler, which forwards to the fragment's onClick. The constructor must run before the
 * fragment reads these fields. unbind clears every field and the click listener, and because it
 * nulls target on the first call, any later call returns at once.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.main.widget.LoadingView;

public class BaseCommentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the input row outside the fragment so unbind can still reach it to detach the click
   * listener after the fragment's field has been set to null.
   */
  public View rlInputView;

  private BaseCommentFragment target;

  @UiThread
  public BaseCommentFragment_ViewBinding(final BaseCommentFragment target, View source) {
    this.target = target;
    // The description string is what ButterKnife puts in its exception message when the view is
    // absent from source or is not of the requested class.
    target.recycleComment = Utils.castView(Utils.findRequiredView(source, 2131297489, "field 'recycleComment'"), 2131297489, "field 'recycleComment'", RecyclerView.class);
    target.loadingComment = Utils.castView(Utils.findRequiredView(source, 2131297109, "field 'loadingComment'"), 2131297109, "field 'loadingComment'", LoadingView.class);
    target.vsNetworkErrorComment = Utils.castView(Utils.findRequiredView(source, 2131298427, "field 'vsNetworkErrorComment'"), 2131298427, "field 'vsNetworkErrorComment'", ViewStub.class);
    target.tvInput = Utils.castView(Utils.findRequiredView(source, 2131298122, "field 'tvInput'"), 2131298122, "field 'tvInput'", TextView.class);
    View view;
    // One lookup serves both the rlInput field and the click wiring, so the field and the listener
    // refer to the same view.
    view = Utils.findRequiredView(source, 2131297530, "field 'rlInput' and method 'onClick'");
    target.rlInput = Utils.castView(view, 2131297530, "field 'rlInput'", RelativeLayout.class);
    rlInputView = view;
    // ButterKnife's debouncing listener collapses a burst of rapid taps, so onClick runs once per
    // burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlContainer = Utils.castView(Utils.findRequiredView(source, 2131297526, "field 'mRlContainer'"), 2131297526, "field 'mRlContainer'", RelativeLayout.class);
    target.rlTopBar = Utils.castView(Utils.findRequiredView(source, 2131297525, "field 'rlTopBar'"), 2131297525, "field 'rlTopBar'", RelativeLayout.class);
    target.mTvCommentTitle = Utils.castView(Utils.findRequiredView(source, 2131298037, "field 'mTvCommentTitle'"), 2131298037, "field 'mTvCommentTitle'", TextView.class);
    target.ivClose = Utils.castView(Utils.findRequiredView(source, 2131296848, "field 'ivClose'"), 2131296848, "field 'ivClose'", ImageView.class);
    target.ivInputPencel = Utils.castView(Utils.findRequiredView(source, 2131296881, "field 'ivInputPencel'"), 2131296881, "field 'ivInputPencel'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and then nulling the field makes a repeated unbind a no-op.
    BaseCommentFragment target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.recycleComment = null;
    target.loadingComment = null;
    target.vsNetworkErrorComment = null;
    target.tvInput = null;
    target.rlInput = null;
    target.mRlContainer = null;
    target.rlTopBar = null;
    target.mTvCommentTitle = null;
    target.ivClose = null;
    target.ivInputPencel = null;
    // rlInputView is set in the constructor, so it is non-null whenever this line is reached
    // through the guard above.
    rlInputView.setOnClickListener(null);
    rlInputView = null;
  }
}
