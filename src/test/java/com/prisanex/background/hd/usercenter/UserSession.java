package com.prisanex.background.hd.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.startup.AppConfig;
import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/** Test support: signs in through the login page and its Google stand-in, as a user would. */
public final class UserSession {

    /**
     * ButterKnife's click guard lets the next click through only once the main looper has run its
     * re-enable; a test that ended before that leaves the guard shut for every later test.
     */
    private static void clicksOpen() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** Returns the signed-in user's openId. */
    public static String signIn() throws Exception {
        clicksOpen();
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.ll_login_with_google).performClick();
        assertTrue(waitFor(() -> login.isFinishing() && AppConfig.userInfo != null));
        return AppConfig.userInfo.openId;
    }
}
