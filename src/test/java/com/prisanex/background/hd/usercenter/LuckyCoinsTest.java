package com.prisanex.background.hd.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/** J17: the daily sign-in adds coins once a day; a second try the same day is refused. */
@RunWith(RobolectricTestRunner.class)
public class LuckyCoinsTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void signInOnceADay() throws Exception {
        String openId = UserSession.signIn();
        int before = BackendServer.get().user(openId).get("coins").getAsInt();
        LuckyCoinsActivity page = Robolectric.buildActivity(LuckyCoinsActivity.class).setup().get();
        TextView button = page.findViewById(R.id.tvSignInButton);
        assertTrue(UserSession.waitFor(button::isEnabled));
        button.performClick();
        assertTrue(UserSession.waitFor(() -> BackendServer.get().user(openId).get("coins").getAsInt() > before));
        int after = BackendServer.get().user(openId).get("coins").getAsInt();
        assertTrue(UserSession.waitFor(() -> !button.isEnabled()));
        LuckyCoinsActivity again = Robolectric.buildActivity(LuckyCoinsActivity.class).setup().get();
        TextView again_button = again.findViewById(R.id.tvSignInButton);
        UserSession.waitFor(() -> again_button.getText().toString().equals(again.getString(R.string.lucky_coins_signed)));
        assertFalse(again_button.isEnabled());
        again_button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(after, BackendServer.get().user(openId).get("coins").getAsInt());
    }
}
