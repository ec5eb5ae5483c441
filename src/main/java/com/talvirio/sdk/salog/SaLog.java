package com.talvirio.sdk.salog;

import com.talvirio.sdk.log.ReportManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Reports the steps (start, success, click, close) of the SDK's own ads to the ad server. */
public class SaLog {
    private static SaLog instance;

    public static synchronized SaLog getInstance() {
        if (instance == null) {
            instance = new SaLog();
        }
        return instance;
    }

    public void logEvent(String placementId, String step) {
        try {
            JSONObject params = new JSONObject();
            params.put("pid", placementId);
            params.put("step", step);
            ReportManager.getInstance().reportEvent("sa_log", params);
        } catch (Exception ignored) {
        }
    }

    public void sendEvent(String placementId, String step) {
        logEvent(placementId, step);
    }

    public void sendEvent(List<String> placementIds, String step) {
        try {
            JSONObject params = new JSONObject();
            params.put("pids", new JSONArray(placementIds));
            params.put("step", step);
            ReportManager.getInstance().reportEvent("sa_log", params);
        } catch (Exception ignored) {
        }
    }
}
