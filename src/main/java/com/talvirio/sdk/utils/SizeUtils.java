package com.talvirio.sdk.utils;

import com.talvirio.sdk.export.entity.AdSize;

public class SizeUtils {
    /** A size without width or height gets the standard banner's 320x50; false when one was missing. */
    public static boolean validate(AdSize adSize) {
        if (adSize == null || !adSize.isEmpty()) {
            return adSize != null;
        }
        if (adSize.getWidth() <= 0) {
            adSize.setWidth(320);
        }
        if (adSize.getHeight() <= 0) {
            adSize.setHeight(50);
        }
        return false;
    }
}
