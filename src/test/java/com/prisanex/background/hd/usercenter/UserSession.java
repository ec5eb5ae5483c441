package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.CheckBox;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import org.robolectric.Robolectric;

import app.startup.AppConfig;
import backend.BackendServer;

/** Test support: signs in through the login page and its Google stand-in, as a user would. */
public final class UserSession {
    /** The device's Google account, which the stand-in signs in with. */
    public static final String ACCOUNT = "ann.lee@example.com";

    /** Returns the signed-in user's openId. */
    public static String signIn() throws Exception {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(AccountManager.get(login)).addAccount(new Account(ACCOUNT, "com.google"));
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.ll_login_with_google).performClick();
        assertTrue(waitFor(() -> login.isFinishing() && AppConfig.userInfo != null));
        return AppConfig.userInfo.openId;
    }
}
