package com.talvirio.sdk.core.util;

import com.talvirio.sdk.log.Logger2;

public class LogUtils {
    public static void log(String tag, String message) {
        Logger2.log(tag, message);
    }
}
