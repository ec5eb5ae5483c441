/*
 * Binds the login screen's views into LoginActivity's fields. The constructor looks up each of
 * fourteen required views under source by id, casts each one to its field's declared type, and
 * stores it directly on the target. Every lookup must succeed, so the layout must already be
 * inflated into source and must contain all these ids before the constructor runs. No click
 * listeners are attached here, so the activity has to wire any click handling itself.
 */
package com.prisanex.background.hd.usercenter.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.prisanex.background.hd.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Runs on the UI thread. findRequiredView throws if an id is absent from source, and castView
     * throws if the view found is not of the given class; the quoted field text is used in the
     * error message. A renamed field or a changed view type in the layout must be matched here, or
     * binding fails at startup.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        target.ivCloseLogin = Utils.castView(Utils.findRequiredView(source, R.id.iv_close_login, "field 'ivCloseLogin'"), R.id.iv_close_login, "field 'ivCloseLogin'", ImageView.class);
        target.tvSkip = Utils.castView(Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'"), R.id.tv_skip, "field 'tvSkip'", TextView.class);
        target.lottieViewLoop = Utils.castView(Utils.findRequiredView(source, R.id.lottieView_loop, "field 'lottieViewLoop'"), R.id.lottieView_loop, "field 'lottieViewLoop'", LottieAnimationView.class);
        target.llLoginWithGoogle = Utils.castView(Utils.findRequiredView(source, R.id.ll_login_with_google, "field 'llLoginWithGoogle'"), R.id.ll_login_with_google, "field 'llLoginWithGoogle'", LinearLayout.class);
        target.llLoginWithFb = Utils.castView(Utils.findRequiredView(source, R.id.ll_login_with_fb, "field 'llLoginWithFb'"), R.id.ll_login_with_fb, "field 'llLoginWithFb'", LinearLayout.class);
        target.checkBox = Utils.castView(Utils.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.tvReadPolicy = Utils.castView(Utils.findRequiredView(source, R.id.tv_read_policy, "field 'tvReadPolicy'"), R.id.tv_read_policy, "field 'tvReadPolicy'", TextView.class);
        target.tvUserTerms = Utils.castView(Utils.findRequiredView(source, R.id.tv_user_terms, "field 'tvUserTerms'"), R.id.tv_user_terms, "field 'tvUserTerms'", TextView.class);
        target.tvPrivacyPolicy = Utils.castView(Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'"), R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
        target.tvReadPolicy2 = Utils.castView(Utils.findRequiredView(source, R.id.tv_read_policy2, "field 'tvReadPolicy2'"), R.id.tv_read_policy2, "field 'tvReadPolicy2'", TextView.class);
        target.rlRule = Utils.castView(Utils.findRequiredView(source, R.id.rl_rule, "field 'rlRule'"), R.id.rl_rule, "field 'rlRule'", RelativeLayout.class);
        target.rlLoginParent = Utils.castView(Utils.findRequiredView(source, R.id.rl_login_parent, "field 'rlLoginParent'"), R.id.rl_login_parent, "field 'rlLoginParent'", RelativeLayout.class);
        target.ivGuideLogo = Utils.castView(Utils.findRequiredView(source, R.id.iv_guide_logo, "field 'ivGuideLogo'"), R.id.iv_guide_logo, "field 'ivGuideLogo'", ImageView.class);
        // This lookup passes a literal integer id instead of an R.id name. The same value serves
        // both the search and the cast's error report.
        target.tvLoginDevice = Utils.castView(Utils.findRequiredView(source, 2131296453, "field 'tvLoginDevice'"), 2131296453, "field 'tvLoginDevice'", TextView.class);
    }

    /**
     * Nothing is released: fields set on the target keep their view references after unbind
     * returns.
     */
    @Override
    public void unbind() {
    }
}
