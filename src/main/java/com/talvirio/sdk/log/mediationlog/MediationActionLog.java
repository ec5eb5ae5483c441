package com.talvirio.sdk.log.mediationlog;

import com.talvirio.sdk.log.ReportManager;

import org.json.JSONObject;

/** Reports each mediation step (3000 request, 3001 loaded) of a placement's ad unit to the ad server. */
public class MediationActionLog {
    private static MediationActionLog instance;

    public static synchronized MediationActionLog getInstance() {
        if (instance == null) {
            instance = new MediationActionLog();
        }
        return instance;
    }

    public void mediationActionLog(int action, int sourceFlag, String placementId, String sourceId,
                                   String appId, String bidRequestId, String sessionId) {
        try {
            JSONObject params = new JSONObject();
            params.put("action", action);
            params.put("source", sourceFlag);
            params.put("pid", placementId);
            params.put("sourceId", sourceId);
            params.put("appId", appId);
            params.put("bidId", bidRequestId);
            params.put("sessionId", sessionId);
            ReportManager.getInstance().reportEvent("mediation_action", params);
        } catch (Exception ignored) {
        }
    }
}
