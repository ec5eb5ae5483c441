// Stand-in for the Smaato ads SDK (outside ad network, not rebuilt): its log.
package com.smaato.sdk.log;

import android.util.Log;

public class Logger {
    public static void w(String message) {
        Log.w("Smaato", String.valueOf(message));
    }
}
