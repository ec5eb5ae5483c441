/*
 * Fills the four view fields of the in-app purchase fragment from its inflated layout. No
 * listeners are attached here, and unbind does nothing, so the fields keep their views after
 * unbinding.
 */
package com.prisanex.background.hd.module.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class InAppFragment_ViewBinding implements Unbinder {

  @UiThread
  public InAppFragment_ViewBinding(InAppFragment target, View source) {
    // Each lookup throws if the id is missing or the view has another type.
    target.flBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    target.tvCreditCount = Utils.findRequiredViewAsType(source, R.id.tv_credit_count, "field 'tvCreditCount'", TextView.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {

  }
}
