/*
 * Fills four view fields of a MyDiamondsActivity by looking up fixed layout ids under a given root
 * view, so the activity can use them once this constructor returns.
 */
package com.prisanex.background.hd.module;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class MyDiamondsActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyDiamondsActivity_ViewBinding(MyDiamondsActivity myDiamondsActivity, View view) {
        // Each lookup fails with an exception naming the quoted field if the id is absent under
        // the root or the view is not of the given class, instead of leaving the field null.
        myDiamondsActivity.flBack = Utils.findRequiredViewAsType(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
        myDiamondsActivity.tvCreditCount = Utils.findRequiredViewAsType(view, R.id.tv_credit_count, "field 'tvCreditCount'", TextView.class);
        myDiamondsActivity.rcvContent = Utils.findRequiredViewAsType(view, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
        myDiamondsActivity.llPoint = Utils.findRequiredViewAsType(view, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    }

    public void unbind() {
        throw null;
    }
}
