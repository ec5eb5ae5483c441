/*
 * Binds one permission row for IncomingCallCheckPermissionActivity.IncludedLayout. It finds the
 * row's title and button inside the given root view, stores them on the target, and sends
 * debounced button clicks to target.onClick. unbind removes that click listener and drops the kept
 * button reference.
 */
package com.prisanex.background.hd.module.incomingScreen.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.tapjoy.sdk.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class IncomingCallCheckPermissionActivity$IncludedLayout_ViewBinding implements Unbinder {
  public View tvPermissionButtonView;

  @UiThread
  public IncomingCallCheckPermissionActivity$IncludedLayout_ViewBinding(final IncomingCallCheckPermissionActivity.IncludedLayout target,
      View source) {
    target.tvPermissionTitle = Utils.castView(Utils.findRequiredView(source, R.id.tvPermissionTitle, "field 'tvPermissionTitle'"), R.id.tvPermissionTitle, "field 'tvPermissionTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvPermissionButton, "field 'tvPermissionButton' and method 'onClick'");
    target.tvPermissionButton = Utils.castView(view, R.id.tvPermissionButton, "field 'tvPermissionButton'", TextView.class);
    // The button is kept here only so that unbind can remove the click listener set just below.
    tvPermissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    tvPermissionButtonView.setOnClickListener(null);
    tvPermissionButtonView = null;
  }
}
