package com.talvirio.sdk.log;

/** The SDK's own log; on only while debug logging is enabled. */
public class Logger2 {
    private static final String TAG = "noxmobi";
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (enabled) android.util.Log.d(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) android.util.Log.d(tag, String.valueOf(message));
    }

    public static void debugMessage(String message) {
        debug(TAG, message);
    }

    public static void info(String message) {
        if (enabled) android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
