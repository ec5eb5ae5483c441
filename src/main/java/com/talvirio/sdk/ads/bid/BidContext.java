package com.talvirio.sdk.ads.bid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.talvirio.sdk.ads.listener.OnBidResponseListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.entity.SDKBidResponseEntity;
import com.talvirio.sdk.entity.SDKDeviceEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.setting.SdkSettings;
import com.talvirio.sdk.utils.DeviceUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the ad server's exchange for the SDK's own ad of a placement (its "bid"): an HTML or VAST
 * ad with its price and the keywords that pass the price on to a mediation network.
 */
public class BidContext extends BaseContext {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BidContext(BaseContext parentContext, Context context) {
        super(parentContext, context);
    }

    /** The listener hears on the main thread; a reply without ads is a failure with code 0. */
    public void getBidResponse(boolean offline, String placementId, AdSize size, final OnBidResponseListener listener) {
        String url = SdkSettings.url("bid");
        if (url == null) {
            listener.onFailed(null, -1, "no ad server");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            SDKDeviceEntity device = DeviceUtil.getDeviceEntity(getContext());
            body.put("placementId", placementId);
            body.put("offline", offline);
            body.put("appkey", getAppInfo() == null ? null : getAppInfo().getAppkey());
            body.put("w", size != null ? size.getWidth() : device.getW());
            body.put("h", size != null ? size.getHeight() : device.getH());
            body.put("device", new JSONObject(new Gson().toJson(device)));
        } catch (Exception ignored) {
        }
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.post(() -> listener.onFailed(null, -1, "network error"));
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
                        SDKBidResponseEntity entity = null;
                        try {
                            entity = json == null ? null : new Gson().fromJson(json, SDKBidResponseEntity.class);
                        } catch (RuntimeException ignored) {
                        }
                        final SDKBidResponseEntity result = entity;
                        handler.post(() -> {
                            if (result == null) {
                                listener.onFailed(null, response.code(), "bad response");
                            } else if (result.getAdDatas() == null || result.getAdDatas().isEmpty()) {
                                listener.onFailed(result, 0, "no fill");
                            } else {
                                listener.onSuccess(result);
                            }
                        });
                    }
                });
    }
}
