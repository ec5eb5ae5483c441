/*
 * Connects LoginActivity's three view fields to the views in its layout and sends their clicks to
 * LoginActivity.onClick through debounced listeners. The constructor does all binding, and unbind
 * undoes it once. The views are kept in fields so their listeners can be removed later.
 */
package com.prisanex.background.hd.main.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisanex.background.hd.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    /**
     * Held only so unbind can clear the listeners it set; the target's own fields are nulled
     * separately.
     */
    public View viewCloseLogin;
    public View viewLoginWithGoogle;
    public View viewLoginWithFb;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, so a
        // renamed id fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv_close_login, "field 'mIvClose' and method 'onClick'");
        target.mIvClose = Utils.castView(view, R.id.iv_close_login, "field 'mIvClose'", ImageView.class);
        viewCloseLogin = view;
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a quick double tap starts one login, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_with_google, "field 'mRlLoginWithGoogle' and method 'onClick'");
        target.mRlLoginWithGoogle = Utils.castView(view, R.id.rl_login_with_google, "field 'mRlLoginWithGoogle'", RelativeLayout.class);
        viewLoginWithGoogle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_login_with_fb, "field 'mRlLoginWithFb' and method 'onClick'");
        target.mRlLoginWithFb = Utils.castView(view, R.id.rl_login_with_fb, "field 'mRlLoginWithFb'", RelativeLayout.class);
        viewLoginWithFb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * A second call throws because target is already null; target is cleared first so that check
     * holds even if a later step fails.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
        target.mRlLoginWithGoogle = null;
        target.mRlLoginWithFb = null;

        viewCloseLogin.setOnClickListener(null);
        viewCloseLogin = null;
        viewLoginWithGoogle.setOnClickListener(null);
        viewLoginWithGoogle = null;
        viewLoginWithFb.setOnClickListener(null);
        viewLoginWithFb = null;
    }
}
