package com.talvirio.sdk.core.utils;

import com.talvirio.sdk.log.Logger2;

/** Tagged SDK log; debug, info and log follow Logger2's switch, errors always print. */
public class Log {
    public static void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger2.log(tag, message);
    }

    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
