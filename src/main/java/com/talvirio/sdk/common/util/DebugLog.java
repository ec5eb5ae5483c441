package com.talvirio.sdk.common.util;

import com.talvirio.sdk.log.Logger2;

/** Hints for the app's developer: logged in debug mode; errors always. */
public class DebugLog {
    public static void log(String message) {
        Logger2.debug("noxmobi-debug", message);
    }

    public static void error(String message) {
        android.util.Log.e("noxmobi-debug", String.valueOf(message));
    }
}
