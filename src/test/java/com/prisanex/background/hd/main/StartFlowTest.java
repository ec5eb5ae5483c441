package com.prisanex.background.hd.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prisanex.background.hd.R;
import com.talvirio.sdk.ads.openads.AppOpenAdsBridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The splash screen opens the guide on a first run and the main screen afterwards. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a package list of its own): the ad SDK starts once a process, with the
// application, and keeps that application's screens, as on a device.
@Config(instrumentedPackages = "startflow")
public class StartFlowTest {

    private static String nextAfterSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash waits 2 s, then asks the ad SDK for an open ad through its bridge screen; with
        // no ad (no ad server) the bridge answers at once and the splash goes on.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AppOpenAdsBridgeActivity.class.getName())) {
                Robolectric.buildActivity(AppOpenAdsBridgeActivity.class, next).setup();
            } else if (next != null) {
                return next.getComponent().getClassName();
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void firstRunShowsGuideThenMain() throws Exception {
        assertEquals(GuideActivity.class.getName(), nextAfterSplash());
        // The guide's begin button, on its last page, marks it as seen.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        for (int id : new int[] {R.id.tv_splash_next_step, R.id.tv_splash_next_step, R.id.tv_splash_begin}) {
            guide.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(2, guide.currentPage);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), nextAfterSplash());
    }
}
