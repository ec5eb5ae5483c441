package com.talvirio.sdk.ads.bidding.dsp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvirio.sdk.ads.listener.OnBiddingConfigResponseListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.SDKBiddingConfigResponseEntity;
import com.talvirio.sdk.setting.SdkSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Asks the ad server for a placement's bidding settings and keeps them in DspBiddingCache. */
public class BiddingConfigContext extends BaseContext {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BiddingConfigContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /** The listener may be null (a prefetch); it hears on the main thread. */
    public void getBiddingConfig(final String placementId, final OnBiddingConfigResponseListener listener) {
        String url = SdkSettings.url("biddingconfig");
        if (url == null) {
            if (listener != null) listener.onFailed(-1, "no ad server");
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder().addQueryParameter("placementId", placementId).build();
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> {
                    if (listener != null) listener.onFailed(-1, "network error");
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json;
                try {
                    json = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                final int code = response.code();
                response.close();
                SDKBiddingConfigResponseEntity entity = null;
                try {
                    entity = json == null ? null : new Gson().fromJson(json, SDKBiddingConfigResponseEntity.class);
                } catch (RuntimeException ignored) {
                }
                final SDKBiddingConfigResponseEntity result = entity;
                handler.post(() -> {
                    if (result == null) {
                        if (listener != null) listener.onFailed(code, "bad response");
                        return;
                    }
                    DspBiddingCache.getInstance().putConfig(placementId, result);
                    if (listener != null) listener.onSuccess(result);
                });
            }
        });
    }
}
