package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import org.robolectric.Robolectric;

import app.startup.AppConfig;
import backend.BackendServer;

/** Test support: signs in through the login page and its Google stand-in, as a user would. */
public final class UserSession {

    /** Returns the signed-in user's openId. */
    public static String signIn() throws Exception {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.ll_login_with_google).performClick();
        assertTrue(waitFor(() -> login.isFinishing() && AppConfig.userInfo != null));
        return AppConfig.userInfo.openId;
    }
}
