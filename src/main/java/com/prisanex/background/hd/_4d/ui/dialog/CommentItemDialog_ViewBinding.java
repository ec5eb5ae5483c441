/*
 * Generated ButterKnife glue that connects CommentItemDialog to its inflated layout. The
 * constructor looks up each of the three required views by id, stores it in the dialog's matching
 * field and in a field here, and installs a click listener that forwards to the dialog's single
 * onClick, which tells the actions apart by view id.
 */
package com.prisanex.background.hd._4d.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.prisanex.background.hd.R;

public class CommentItemDialog_ViewBinding implements Unbinder {
  @UiThread
  public CommentItemDialog_ViewBinding(final CommentItemDialog target, View source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and its message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.tl_copy, "field 'tvCopy' and method 'onClick'");
    target.tvCopy = Utils.castView(view, R.id.tl_copy, "field 'tvCopy'", TextView.class);
    copyView = view;
    // The debouncing listener drops further clicks until the first one has been handled, so a
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_translate, "field 'tvTranslate' and method 'onClick'");
    target.tvTranslate = Utils.castView(view, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
    translateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
  public View copyView;
  public View translateView;
  public View reportView;
}
