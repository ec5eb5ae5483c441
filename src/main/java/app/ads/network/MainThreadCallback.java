package app.ads.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/** Reads an answer off the network thread and hands it to the ResponseCallback on the main thread. */
public class MainThreadCallback implements Callback {
    private final HttpClient client;
    private final ResponseCallback callback;
    private final Request request;

    public MainThreadCallback(HttpClient client, ResponseCallback callback, Request request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.mainHandler.post(() -> callback.onError(request, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String data;
        try {
            data = response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            client.mainHandler.post(() -> callback.onError(request, e));
            return;
        } finally {
            response.close();
        }
        final String body = data;
        client.mainHandler.post(() -> callback.onSuccess(response, body));
    }
}
