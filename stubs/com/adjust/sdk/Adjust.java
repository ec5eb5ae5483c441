// Stand-in for the Adjust attribution SDK (outside ad service, not rebuilt): remembers the start
// configuration and the tracked events and writes them to the log.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static AdjustConfig config;
    private static final List<String> events = new ArrayList<>();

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
}
