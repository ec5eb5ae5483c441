// Stand-in for the Adjust attribution SDK (outside ad service, not rebuilt): remembers the start
// configuration, the tracked events and whether the app is in front, and writes them to the log.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static AdjustConfig config;
    private static final List<String> events = new ArrayList<>();
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (event == null) {
            return;
        }
        synchronized (events) {
            events.add(event.getEventToken());
        }
        Log.d("Adjust", "event " + event.getEventToken() + " of " + (config == null ? null : config.getAppToken()));
    }

    /** An activity came to the front: a session runs. */
    public static void onResume() {
        resumed = true;
        Log.d("Adjust", "session resumed");
    }

    /** The activity in front left it. */
    public static void onPause() {
        resumed = false;
        Log.d("Adjust", "session paused");
    }
}
