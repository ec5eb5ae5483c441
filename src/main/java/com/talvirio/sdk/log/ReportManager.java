package com.talvirio.sdk.log;

import android.text.TextUtils;

import com.talvirio.sdk.setting.SdkSettings;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends tracking pings (an ad's tracking urls) and the SDK's events to the ad server. */
public class ReportManager {
    private static ReportManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /** Calls a tracking url; an empty one is skipped. */
    public void report(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        send(new Request.Builder().url(url).get().build());
    }

    /** Posts one SDK event as JSON to the ad server's "report" path. */
    public void reportEvent(String name, JSONObject params) {
        String url = SdkSettings.url("report");
        if (url == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("event", name);
            body.put("params", params == null ? new JSONObject() : params);
            body.put("time", System.currentTimeMillis());
            send(new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build());
        } catch (Exception e) {
            Logger2.error("report " + name + " failed: " + e);
        }
    }

    private void send(Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger2.log("report failed: " + request.url());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
