package com.talvirio.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.bid.BidContext;
import com.talvirio.sdk.ads.bidding.dsp.BiddingConfigContext;
import com.talvirio.sdk.ads.rewarded.RewardedContext;
import com.talvirio.sdk.ads.web.PostBackContext;
import com.talvirio.sdk.common.context.AppInfo;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.setting.SdkSettings;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the SDK: makes the main context (app key, token, geo) and asks the
 * ad server for the app's placements.
 */
public class SdkCore {
    private static SdkCore instance;
    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private boolean initialized;

    private SdkCore(Application application) {
        this.application = application;
    }

    public static synchronized SdkCore getInstance(Application application) {
        if (instance == null) {
            instance = new SdkCore(application);
        }
        return instance;
    }

    public void init(String appToken, String appKey) {
        if (initialized) {
            return;
        }
        initialized = true;
        MainContext mainContext = new MainContext(application);
        mainContext.setAppInfo(new AppInfo(appKey, appToken));
        mainContext.setGeo(Locale.getDefault().getCountry());
        ContextProxy.setDefaultContext(mainContext);
        ContextProxy.putNoxContext("aiad_bid_context", new BidContext(mainContext, application));
        ContextProxy.putNoxContext("aiad_postback_context", new PostBackContext(mainContext, application));
        ContextProxy.putNoxContext("aiad_bidding_config_context", new BiddingConfigContext(mainContext, application));
        ContextProxy.putNoxContext("aiad_rewarded_context", new RewardedContext(mainContext, application));
        requestConfig(appKey, appToken);
    }

    /** Asks the ad server for the placements; without a server set, none arrive. */
    public void requestConfig(String appKey, String appToken) {
        String url = SdkSettings.url("config");
        if (url == null) {
            Logger2.log("no ad server set, placements stay empty");
            PlacementConfigManager.getInstance().notifyUpdateFailed();
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("appkey", appKey)
                .addQueryParameter("token", appToken)
                .build();
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> PlacementConfigManager.getInstance().notifyUpdateFailed());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String read = null;
                try {
                    read = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    read = null;
                } finally {
                    response.close();
                }
                final String body = read;
                handler.post(() -> {
                    if (body == null) {
                        PlacementConfigManager.getInstance().notifyUpdateFailed();
                    } else {
                        PlacementConfigManager.getInstance().updateConfig(body);
                    }
                });
            }
        });
    }

}
