package com.talvirio.sdk.rcconfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-placement switches that the ad server sends with each placement ("rc"): offline ads,
 * bidding, app-open ads and the like. A placement without a value gets the default named here.
 */
public class RCConfigManager {
    private static RCConfigManager instance;
    private final Map<String, JSONObject> configs = new HashMap<>();
    private boolean biddingLoadBeforeShow = false;

    public static synchronized RCConfigManager getInstance() {
        if (instance == null) {
            instance = new RCConfigManager();
        }
        return instance;
    }

    public synchronized void update(String placementId, JSONObject rc) {
        if (rc == null) {
            configs.remove(placementId);
            return;
        }
        configs.put(placementId, rc);
        if (rc.has("biddingLoadBeforeShow")) {
            biddingLoadBeforeShow = rc.optBoolean("biddingLoadBeforeShow");
        }
    }

    private synchronized JSONObject rc(String placementId) {
        JSONObject rc = placementId == null ? null : configs.get(placementId);
        return rc != null ? rc : new JSONObject();
    }

    /** The placement id the analytics report: an alias id maps to the id it stands for. */
    public String getRawPlacementId(String placementId) {
        return rc(placementId).optString("rawPlacementId", placementId);
    }

    public boolean isOfflineEnable(String placementId) {
        return rc(placementId).optBoolean("offline", false);
    }

    public boolean isSpecialOfflineEnable(String placementId) {
        return rc(placementId).optBoolean("specialOffline", false);
    }

    public String getSpecialOfflineSource(String placementId) {
        return rc(placementId).optString("specialOfflineSource", "");
    }

    public String getSpecialOfflineSourceId(String placementId) {
        return rc(placementId).optString("specialOfflineSourceId", "");
    }

    public String getSpecialOfflineAppId(String placementId) {
        return rc(placementId).optString("specialOfflineAppId", "");
    }

    public boolean isAppOpenAdsEnable(String placementId) {
        return rc(placementId).optBoolean("appOpenAds", true);
    }

    /** Minutes that must pass between two app-open ads. */
    public int getAppOpenAdsInterval(String placementId) {
        return rc(placementId).optInt("appOpenAdsInterval", 0);
    }

    /** How many app-open ads may show in one interval. */
    public int getAppOpenAdsTimes(String placementId) {
        return rc(placementId).optInt("appOpenAdsTimes", 0);
    }

    public boolean isABTestThirdMediationBranch(String placementId) {
        return rc(placementId).optBoolean("thirdMediationBranch", false);
    }

    public boolean isRCConfigNoxBiddingEnable(String placementId) {
        return rc(placementId).optBoolean("noxBidding", false);
    }

    public String getRCConfigNoxBiddingMoPubSourceId(String placementId) {
        return rc(placementId).optString("noxBiddingMoPubSourceId", "");
    }

    public String getRCConfigNoxBiddingMoPubAppId(String placementId) {
        return rc(placementId).optString("noxBiddingMoPubAppId", "");
    }

    public String getRCConfigSource(String placementId) {
        return rc(placementId).optString("source", "");
    }

    public boolean isDspWebShowEnable(String placementId) {
        return rc(placementId).optBoolean("dspWebShow", false);
    }

    public boolean isFetchAll(String placementId) {
        return rc(placementId).optBoolean("fetchAll", false);
    }

    /** The ad sources this placement must skip. */
    public List<String> getFilteredSources(String placementId) {
        List<String> list = new ArrayList<>();
        JSONArray array = rc(placementId).optJSONArray("filter");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public boolean isRtaEnable(String placementId) {
        return rc(placementId).optBoolean("rta", false);
    }

    /** The apps whose presence lets the placement's RTA bid run. */
    public List<String> getRtaTargetPackages(String placementId) {
        List<String> list = new ArrayList<>();
        JSONArray array = rc(placementId).optJSONArray("rtaPackages");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** RTA ads a day; 0 is no limit. */
    public int getRtaShowLimit(String placementId) {
        return rc(placementId).optInt("rtaShowLimit", 0);
    }

    public synchronized boolean isBiddingLoadBeforeShow() {
        return biddingLoadBeforeShow;
    }
}
