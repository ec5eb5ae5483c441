/*
 * Wraps one OkHttp client to send GET, form POST and JSON POST requests asynchronously and reports
 * each outcome to a RequestCallback on the Android main thread. Each public Get or Post builds a
 * Request through a private builder and hands it to request(). The builder returns null when the
 * URL does not start with http. request() enqueues the call on OkHttp's threads, reads the body
 * there, and posts every callback invocation through a main-looper Handler. getInstance lazily
 * creates a shared instance, but the public constructor also lets callers make their own, each
 * with its own client.
 */
package com.talvirio.sdk.agreement.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;

public class SimpleNetwork {
    /**
     * Applied to the connect, read and write timeouts and to the whole-call timeout, so one call
     * is bounded by 10 seconds end to end.
     */
    private static final int TIME_OUT_SEC = 10;
    private static SimpleNetwork instance;
    private OkHttpClient client;
    /**
     * Handler on the main looper; every RequestCallback method in this class runs through it,
     * never on OkHttp's worker threads.
     */
    private Handler mainHandler;

    /**
     * Creates the shared instance on first use and returns that same object afterwards.
     */
    public static SimpleNetwork getInstance() {
        if (instance == null) {
            instance = new SimpleNetwork();
        }
        return instance;
    }

    public SimpleNetwork() {
        init();
    }

    private void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT_SEC, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT_SEC, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT_SEC, TimeUnit.SECONDS);
        // callTimeout bounds the entire call, including connecting, sending, server time and
        // reading the response body, on top of the per-phase limits above.
        builder.callTimeout(TIME_OUT_SEC, TimeUnit.SECONDS);
        client = builder.build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void Get(String url, RequestCallback callback) {
        // A null Bundle leaves the URL unchanged, with no query string added.
        Get(url, null, callback);
    }

    public void Get(String url, Bundle params, RequestCallback callback) {
        request(getGetRequestBody(url, params), callback);
    }

    public static class POST_TYPE {
        public static final String JSON = "Json";
        public static final String FORM = "Form";
    }

    public void Post(String url, Bundle params, RequestCallback callback) {
        request(getPostRequestBodyByForm(url, params), callback);
    }

    /**
     * @param postBody  json格式
     */
    public void Post(String url, String postBody, RequestCallback callback) {
        request(getPostRequestBodyByJson(url, postBody), callback);
    }

    private Request getGetRequestBody(String url, Bundle params) {
        if (!isNetworkUrl(url)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        if (params != null) {
            for (String key : params.keySet()) {
                if (index==0) {
                    builder.append("?");
                } else {
                    builder.append("&");
                }
                index++;
                Object value = params.get(key);
                builder.append(key);
                builder.append("=");
                builder.append(value);
            }
        }
        String getUrl = url + builder.toString();
        Request.Builder requestBodyBuilder = new Request.Builder();
        requestBodyBuilder.url(getUrl);
        requestBodyBuilder.get();
        return requestBodyBuilder.build();
    }

    /**
     * Builds a form-encoded POST; params must be non-null here and every value must be a String,
     * because each value is cast before it is added.
     */
    private Request getPostRequestBodyByForm(String url, Bundle params) {
        if (!isNetworkUrl(url)) {
            return null;
        }

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = (String) params.get(key);
            formBuilder.add(key, value);
        }

        FormBody formBody = formBuilder.build();
        Request.Builder requestBodyBuilder = new Request.Builder();
        requestBodyBuilder.post(formBody);
        requestBodyBuilder.url(url);
        return requestBodyBuilder.build();
    }

    /**
     * Sends postObject as the body with a UTF-8 JSON content type; the text itself is not checked
     * for being JSON.
     */
    private Request getPostRequestBodyByJson(String url, String postObject) {
        if (!isNetworkUrl(url)) {
            return null;
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, postObject);
        Request.Builder requestBodyBuilder = new Request.Builder();
        requestBodyBuilder.post(requestBody);
        requestBodyBuilder.url(url);
        return requestBodyBuilder.build();
    }

    private boolean isNetworkUrl(String url) {
        // Only the scheme prefix is checked, so any string starting with http passes and the rest
        // of the URL is left to OkHttp to accept or reject.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    private void request(final Request request, final RequestCallback callback) {
        // A null request means the URL failed isNetworkUrl. The failure is still posted to the
        // main thread, so callers see the same threading as for a network failure, with a null
        // Request argument.
        if (request == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(null,new IOException("invalid request url"));
                    }
                }
            });
            return;
        }

        Call call = client.newCall(request);
        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailed(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Only 2xx responses count as success. Other responses are closed and reported
                // with the request and a null exception, so onFailed receivers must handle e being
                // null.
                if (response.isSuccessful()) {
                    final String result;
                    try {
                        // string() reads the whole body and closes it on this worker thread, so
                        // the Response later handed to onSuccess has its body already consumed;
                        // receivers use resultStr instead of reading the body again.
                        result = response.body().string();
                    } catch (final IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(request, e);
                                }
                            }
                        });
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(response,result);
                            }
                        }
                    });
                } else {
                    response.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(request, null);
                            }
                        }
                    });
                }
            }
        };
        // enqueue returns at once; OkHttp runs the call on its dispatcher threads and invokes
        // responseCallback there.
        call.enqueue(responseCallback);
    }

}
