package com.talvirio.sdk.export;

import android.content.Context;

/** The text the app is given with an SDK error code. */
public class AiadMessage {
    public static String getMsg(Context context, int code) {
        switch (code) {
            case 2001:
                return "ad is loading";
            case 2002:
                return "no ad to show";
            case 2003:
                return "network error";
            default:
                return "error " + code;
        }
    }
}
