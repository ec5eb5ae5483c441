package com.talvirio.sdk.network.task;

import android.os.Handler;
import android.os.Looper;

import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.callback.RequestCallback;
import com.talvirio.sdk.core.http.wrapper.RequestWrapper;
import com.talvirio.sdk.core.http.wrapper.ResponseWrapper;
import com.talvirio.sdk.core.response.ResponseEntityWrapper;
import com.talvirio.sdk.core.util.RequestConfigs;
import com.talvirio.sdk.core.utils.TaskHeaders;
import com.talvirio.sdk.entity.KSResponseEntity;
import com.talvirio.sdk.setting.SdkSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to the ad server: the subclass makes the JSON body from the request entity and
 * parses the answer; the callback hears on the main thread.
 */
public abstract class BaseTask<Req, Resp> {
    protected final BaseContext context;
    private final String url;
    private RequestConfigs requestConfig = RequestConfigs.getDefault();
    private TaskHeaders headers;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseTask(BaseContext context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setRequestConfig(RequestConfigs requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setHeaders(TaskHeaders headers) {
        this.headers = headers;
    }

    public abstract KSResponseEntity<Resp> parseResponse(ResponseWrapper<Resp> responseWrapper);

    public abstract String makeRequestParams(RequestWrapper<Req> wrapper);

    /** A path is resolved against the ad server's address; without one the request fails. */
    public void execute(Req request, final RequestCallback<Resp> callback) {
        String target = url != null && url.startsWith("http") ? url : SdkSettings.url(url);
        if (target == null) {
            callback.onFailure(new ResponseEntityWrapper<Resp>(null, -1, "no ad server"));
            return;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(requestConfig.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(requestConfig.getReadTimeout(), TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                makeRequestParams(new RequestWrapper<>(request)));
        Request.Builder builder = new Request.Builder().url(target).post(body);
        if (headers != null) {
            for (java.util.Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(new ResponseEntityWrapper<Resp>(null, -1, "network error")));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body() == null ? null : response.body().string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                response.close();
                final KSResponseEntity<Resp> entity = text == null ? null : parseResponse(new ResponseWrapper<Resp>(text));
                handler.post(() -> {
                    if (entity != null && entity.isSuccess()) {
                        callback.onSuccess(new ResponseEntityWrapper<>(entity.getData(), 0, null));
                    } else {
                        callback.onFailure(new ResponseEntityWrapper<Resp>(null,
                                entity == null ? response.code() : entity.getCode(), entity == null ? "bad response" : entity.getMsg()));
                    }
                });
            }
        });
    }
}
