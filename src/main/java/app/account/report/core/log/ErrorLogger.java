package app.account.report.core.log;

import android.util.Log;

/**
 * Records an exception that a background task caught and did not rethrow.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void logException(Throwable e) {
        Log.e(TAG, "caught", e);
    }
}
