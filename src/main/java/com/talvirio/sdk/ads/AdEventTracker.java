package com.talvirio.sdk.ads;

import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.log.ReportManager;

import org.json.JSONObject;

/** Reports a shown ad (its source, format and revenue) to the ad server. */
public class AdEventTracker {
    private static AdEventTracker instance;

    public static synchronized AdEventTracker getInstance() {
        if (instance == null) {
            instance = new AdEventTracker();
        }
        return instance;
    }

    public void track(NoxAd ad) {
        report("ad_show", ad);
    }

    /** The same report for an ad that the SDK served itself (offline, bidding). */
    public void trackAd(NoxAd ad) {
        report("ad_show_own", ad);
    }

    private void report(String name, NoxAd ad) {
        if (ad == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pid", ad.getPlacementId());
            params.put("adId", ad.getAdId());
            params.put("source", ad.getNetworkSourceName());
            params.put("realSource", ad.getRealSourceName());
            params.put("format", ad.getAdFormat());
            params.put("revenue", ad.getRevenue());
            ReportManager.getInstance().reportEvent(name, params);
        } catch (Exception ignored) {
        }
    }
}
