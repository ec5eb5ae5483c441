package lib.util;

import android.util.Log;

/**
 * The app's debug log: writes to logcat only while instance.enabled is set (AppInitTask turns it
 * off). Each content is joined after the tag, a Throwable with its stack trace.
 */
public final class Logger2 {

    public static final Logger2 instance = new Logger2();

    public boolean enabled = true;

    private Logger2() {
    }

    public static void log(String tag, Object... contents) {
        if (!instance.enabled) return;
        StringBuilder builder = new StringBuilder();
        Throwable error = null;
        for (Object content : contents) {
            if (content instanceof Throwable && error == null) {
                error = (Throwable) content;
            } else {
                if (builder.length() > 0) builder.append(' ');
                builder.append(content);
            }
        }
        Log.d(tag, builder.toString(), error);
    }

    public static void debug(Object... contents) {
        log("Logger2", contents);
    }
}
