package com.talvirio.sdk.internal.utils;

public class TimeUtil {
    /** True while less than periodSeconds have passed since createTime (ms). */
    public static boolean isInPeriod(long createTime, long periodSeconds) {
        return System.currentTimeMillis() - createTime < periodSeconds * 1000;
    }

    /** True while less than timeoutSeconds have passed since startTime (ms). */
    public static boolean isWithin(long startTime, int timeoutSeconds) {
        return System.currentTimeMillis() - startTime < timeoutSeconds * 1000L;
    }
}
