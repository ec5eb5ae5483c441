package app.ads.network;

import okhttp3.Request;
import okhttp3.Response;

/** The answer to one request of the ad log collector, on the main thread. */
public interface ResponseCallback {
    void onError(Request request, Exception e);

    void onSuccess(Response response, String data);
}
