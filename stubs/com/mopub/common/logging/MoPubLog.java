// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): its log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {
    public enum LogLevel {DEBUG, INFO, NONE}

    public enum AdapterLogEvent {LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, CLICKED, CUSTOM, CUSTOM_WITH_THROWABLE}

    public static void log(AdapterLogEvent event, Object... args) {
        Log.d("MoPub", event + " " + Arrays.toString(args));
    }

    public static void log(String adId, AdapterLogEvent event, Object... args) {
        Log.d("MoPub", adId + " " + event + " " + Arrays.toString(args));
    }
}
