// Stand-in for the HyprMX ads SDK (outside ad network, not rebuilt): its log.
package com.hyprmx.android.sdk.utility;

import android.util.Log;

public class HyprMXLog {
    private static final String TAG = "HyprMX";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
