package com.talvirio.sdk.utils;

import android.text.TextUtils;

import java.util.List;

public class StringUtil {
    /** The items joined with ","; "" for none. */
    public static String join(List<String> items) {
        return items == null ? "" : TextUtils.join(",", items);
    }
}
