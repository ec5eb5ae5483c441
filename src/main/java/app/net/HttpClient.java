package app.net;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One shared OkHttp client for plain JSON posts outside the Retrofit services (the lucky timer).
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile HttpClient instance;

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /** Posts params as a JSON object to url; callback runs on OkHttp's thread. */
    public Call post(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(params))).build();
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /** Cancels the queued and running calls whose request carries tag. */
    public void cancelByTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
