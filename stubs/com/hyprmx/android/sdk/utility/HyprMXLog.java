// Stand-in for the HyprMX ad SDK's logger (an outside ad network, not rebuilt): writes to the
// Android log under the tag "HyprMX".
package com.hyprmx.android.sdk.utility;

import android.util.Log;

public final class HyprMXLog {
    private static final String TAG = "HyprMX";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
