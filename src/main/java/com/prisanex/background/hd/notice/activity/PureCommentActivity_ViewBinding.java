/*
 * Looks up PureCommentActivity's four annotated views by id in the source view and casts each to
 * its declared type, failing if one is absent. It also routes the close icon's clicks to
 * target.onClick through a debouncing listener. The icon view is kept so unbind can remove that
 * listener.
 */
package com.prisanex.background.hd.notice.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PureCommentActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the listener that was installed on it.
   */
  public View view2131296850;

  @UiThread
  public PureCommentActivity_ViewBinding(final PureCommentActivity target, View source) {
    View view;
    target.mFlContainer = Utils.castView(Utils.findRequiredView(source, 2131297526, "field 'mFlContainer'"), 2131297526, "field 'mFlContainer'", FrameLayout.class);
    target.mTvTitle = Utils.castView(Utils.findRequiredView(source, 2131298295, "field 'mTvTitle'"), 2131298295, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296850, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, 2131296850, "field 'mIvClose'", ImageView.class);
    view2131296850 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlTop = Utils.castView(Utils.findRequiredView(source, 2131297559, "field 'mRlTop'"), 2131297559, "field 'mRlTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Clears the listener first and then the reference, so the icon no longer calls into the
    // activity after unbinding.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }

 
}
