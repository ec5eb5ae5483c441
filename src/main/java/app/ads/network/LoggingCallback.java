package app.ads.network;

import okhttp3.Request;
import okhttp3.Response;

/** A ResponseCallback that only writes the outcome to the log (ViewerManager.init's status call). */
public class LoggingCallback implements ResponseCallback {
    private static final String TAG = "LoggingCallback";

    @Override
    public void onError(Request request, Exception e) {
        android.util.Log.w(TAG, "request failed: " + (request == null ? "" : request.url()), e);
    }

    @Override
    public void onSuccess(Response response, String data) {
        android.util.Log.d(TAG, "response " + response.code() + ": " + data);
    }
}
