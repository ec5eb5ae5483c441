package com.prisanex.background.hd.usercenter.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

/**
 * Binds the four dialog text views and puts a listener on each of the two buttons.
 */
public class LoginDialogActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginDialogActivity_ViewBinding(LoginDialogActivity target, View source) {
        target.mTvTitle = c_2.a(c_2.b(source, 2131298080, "field 'mTvTitle'"), 2131298080, "field 'mTvTitle'", TextView.class);
        target.mTvContent = c_2.a(c_2.b(source, 2131298068, "field 'mTvContent'"), 2131298068, "field 'mTvContent'", TextView.class);
        View view;
        // One view object serves as both the field and the listener host, so mTvNega and the
        // clicked button are always the same view.
        view = c_2.b(source, 2131298017, "field 'mTvNega' and method 'onClick'");
        target.mTvNega = c_2.a(view, 2131298017, "field 'mTvNega'", TextView.class);
        // Kept on the binding so the clicked view stays reachable after construction.
        this.negaClickView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = c_2.b(source, 2131298019, "field 'mTvPosi' and method 'onClick'");
        target.mTvPosi = c_2.a(view, 2131298019, "field 'mTvPosi'", TextView.class);
        this.posiClickView = view;
        // Both buttons forward to target.onClick, and the activity tells them apart by view id.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    public View negaClickView;

    public View posiClickView;
}
