/*
 * Extends the base binding by wiring the back button to CommentFragment.onClick through a
 * DebouncingOnClickListener, which drops rapid repeated taps. On unbind it detaches that listener
 * and clears the reference before the base unbind runs.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class CommentFragment_ViewBinding extends BaseCommentFragment_ViewBinding {
  public View ivBackView;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    super.unbind();
  }
}
