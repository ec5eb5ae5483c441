package com.prisanex.background.hd.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.startup.AppConfig;
import backend.BackendServer;

/** Test support: signs in through the login page and its Google stand-in, as a user would. */
public final class UserSession {

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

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
