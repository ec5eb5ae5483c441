package com.prisanex.background.hd.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.storage.prefs.SpUtils;

/** J1/J23: the splash screen opens the guide on a first run and the main screen afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static String nextAfterSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash waits 2 s, then for the ad SDK's answer (no ad without the ad server).
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstRunShowsGuideThenMain() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextAfterSplash());
        // The guide's start button marks it as seen.
        SpUtils.putValue("key_guide_page_v1.1", false, false);
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }
}
