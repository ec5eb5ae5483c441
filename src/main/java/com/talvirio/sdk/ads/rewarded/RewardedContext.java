package com.talvirio.sdk.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvirio.sdk.ads.callback.AdLoadCallback;
import com.talvirio.sdk.ads.entity.VideoAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.utils.AdClickHandler;
import com.talvirio.sdk.log.ReportManager;
import com.talvirio.sdk.setting.SdkSettings;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's own video ads: loads a placement's video ad from the ad server, opens its link, and
 * tells the server when a watched video earned its reward.
 */
public class RewardedContext extends BaseContext {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AdLoadCallback> listeners = new HashMap<>();

    public RewardedContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    public synchronized void setAdLoadListener(String placementId, AdLoadCallback callback) {
        listeners.put(placementId, callback);
    }

    private synchronized AdLoadCallback listenerOf(String placementId) {
        return listeners.get(placementId);
    }

    /** Asks for the placement's video ad; the listener set for it hears on the main thread. */
    public void loadAdDetail(final String placementId, boolean preload, boolean rewarded) {
        String url = SdkSettings.url("video");
        if (url == null) {
            fail(placementId, -1, "no ad server");
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("placementId", placementId)
                .addQueryParameter("rewarded", String.valueOf(rewarded)).build();
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(placementId, 2003, "network error");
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
                response.close();
                VideoAd ad = null;
                try {
                    ad = json == null ? null : new Gson().fromJson(json, VideoAd.class);
                } catch (RuntimeException ignored) {
                }
                if (ad == null || ad.getVideoUrl() == null) {
                    fail(placementId, 2002, "no fill");
                    return;
                }
                final VideoAd loaded = ad;
                loaded.setPlacementId(placementId);
                loaded.setNetworkSourceName("Noxmobi");
                handler.post(() -> {
                    AdLoadCallback callback = listenerOf(placementId);
                    if (callback != null) callback.onAdLoaded(loaded);
                });
            }
        });
    }

    private void fail(final String placementId, final int code, final String message) {
        handler.post(() -> {
            AdLoadCallback callback = listenerOf(placementId);
            if (callback != null) callback.onAdLoadFailed(code, message);
        });
    }

    public void openUrl(VideoAd videoAd) {
        AdClickHandler.openUrl(getContext(), new OnAdClickOpenListener() {
            @Override
            public void openSuccess() {
            }

            @Override
            public void openFailed(int code, String message) {
            }
        }, 10, videoAd == null ? null : videoAd.getClickUrl());
    }

    /** The watched video earned its reward: the ad server is told, for the app's server to credit it. */
    public void invokeTempServerCallback(String placementId, VideoAd videoAd) {
        try {
            JSONObject params = new JSONObject();
            params.put("pid", placementId);
            params.put("adId", videoAd == null ? null : videoAd.getAdId());
            ReportManager.getInstance().reportEvent("reward", params);
        } catch (Exception ignored) {
        }
    }
}
