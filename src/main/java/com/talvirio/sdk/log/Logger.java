package com.talvirio.sdk.log;

/** Debug log of the analytics events; follows Logger2's switch. */
public class Logger {
    public static void d(String tag, String message) {
        if (Logger2.isEnabled()) android.util.Log.d(tag, String.valueOf(message));
    }
}
