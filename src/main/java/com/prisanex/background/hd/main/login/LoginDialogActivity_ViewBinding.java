/*
 * Binds LoginDialogActivity's title, content and two button fields to its layout. Only the two
 * buttons get debounced listeners that call onClick. unbind nulls the target's fields and removes
 * those listeners, and can run only once.
 */
package com.prisanex.background.hd.main.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class LoginDialogActivity_ViewBinding implements Unbinder {
    public LoginDialogActivity target;

    /**
     * Only the buttons are kept here, because only they have listeners that unbind must remove.
     */
    public View viewBtnNegative;
    public View viewBtnPositive;

    @UiThread
    public LoginDialogActivity_ViewBinding(final LoginDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step, since no listener is attached and
        // the view need not be kept.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'mTvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_negative, "field 'mTvNega' and method 'onClick'");
        target.mTvNega = Utils.castView(view, R.id.tv_btn_negative, "field 'mTvNega'", TextView.class);
        viewBtnNegative = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_positive, "field 'mTvPosi' and method 'onClick'");
        target.mTvPosi = Utils.castView(view, R.id.tv_btn_positive, "field 'mTvPosi'", TextView.class);
        viewBtnPositive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginDialogActivity target = this.target;
        // Throws on a repeated unbind; target is set to null first so that check works.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvNega = null;
        target.mTvPosi = null;

        viewBtnNegative.setOnClickListener(null);
        viewBtnNegative = null;
        viewBtnPositive.setOnClickListener(null);
        viewBtnPositive = null;
    }
}
