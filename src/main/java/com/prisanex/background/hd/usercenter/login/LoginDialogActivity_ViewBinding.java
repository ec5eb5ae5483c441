/*
 * Binds LoginDialogActivity's title, content and two buttons, and routes each button's clicks to
 * the activity's onClick through debouncing listeners. The two button views are kept in fields so
 * that unbind can later detach their listeners.
 */
package com.prisanex.background.hd.usercenter.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginDialogActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginDialogActivity_ViewBinding(LoginDialogActivity target, View source) {
        target.mTvTitle = Utils.castView(Utils.findRequiredView(source, 2131298080, "field 'mTvTitle'"), 2131298080, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.castView(Utils.findRequiredView(source, 2131298068, "field 'mTvContent'"), 2131298068, "field 'mTvContent'", TextView.class);
        View view;
        // The error text names both the field and the method, since a missing view breaks both
        // bindings at once.
        view = Utils.findRequiredView(source, 2131298017, "field 'mTvNega' and method 'onClick'");
        target.mTvNega = Utils.castView(view, 2131298017, "field 'mTvNega'", TextView.class);
        this.negaClickView = view;
        // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the
        // main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, 2131298019, "field 'mTvPosi' and method 'onClick'");
        target.mTvPosi = Utils.castView(view, 2131298019, "field 'mTvPosi'", TextView.class);
        this.posiClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Held only so unbind can clear this view's listener; the field is null after unbind.
     */
    public View negaClickView;

    public View posiClickView;

    /**
     * The null checks make a second call to unbind do nothing. The target's TextView fields stay
     * set.
     */
    @Override
    public void unbind() {
        if (negaClickView != null) {
            negaClickView.setOnClickListener(null);
            negaClickView = null;
        }
        if (posiClickView != null) {
            posiClickView.setOnClickListener(null);
            posiClickView = null;
        }
    }
}
