package com.talvirio.sdk.crazycache.config;

import com.talvirio.sdk.crazycache.entity.ConfigRequestTempEntity;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.rcconfig.RCConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The placements the ad server configured for this app: each placement's ad type, its ad units
 * (the waterfall) and its cache and loop limits. Screens register what they want fetched
 * (putRequestTemp) and are told through ConfigUpdateListener once the config has arrived.
 */
public class PlacementConfigManager {
    private static PlacementConfigManager instance;

    private final Map<String, PlacementEntity> placements = new HashMap<>();
    private final Map<String, Integer> cacheLimits = new HashMap<>();
    private final Map<String, Integer> loopLimits = new HashMap<>();
    private final Map<String, String> policyLines = new HashMap<>();
    private final Map<String, String> rtaPolicies = new HashMap<>();
    private final Map<String, ConfigRequestTempEntity> requestTemps = new HashMap<>();
    private final Map<String, List<ConfigUpdateListener>> updateListeners = new HashMap<>();
    private boolean trackEnabled = true;
    private boolean loaded = false;

    public static synchronized PlacementConfigManager getInstance() {
        if (instance == null) {
            instance = new PlacementConfigManager();
        }
        return instance;
    }

    /**
     * Reads the ad server's answer: {"track":true,"placements":[{"placementId","adType",
     * "cacheLimit","loopLimit","policyLine","rtaPolicy","rc":{...},"adUnits":[{...}]}]}.
     * Every waiting listener then hears of success; a reply that can't be read fails them.
     */
    public void updateConfig(String json) {
        List<ConfigUpdateListener> waiting = new ArrayList<>();
        boolean ok;
        synchronized (this) {
            try {
                JSONObject root = new JSONObject(json);
                trackEnabled = root.optBoolean("track", true);
                JSONArray array = root.optJSONArray("placements");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject placementJson = array.getJSONObject(i);
                    String id = placementJson.getString("placementId");
                    PlacementEntity entity = new PlacementEntity();
                    entity.setPlacementId(id);
                    entity.setAdType(placementJson.optInt("adType"));
                    entity.setRewardAmount(placementJson.optInt("rewardAmount", 1));
                    entity.setBannerRefreshFrequency(placementJson.optInt("refresh", -1));
                    List<AdUnitEntity> units = new ArrayList<>();
                    JSONArray unitArray = placementJson.optJSONArray("adUnits");
                    for (int j = 0; unitArray != null && j < unitArray.length(); j++) {
                        units.add(parseUnit(id, entity.getAdType(), j, unitArray.getJSONObject(j)));
                    }
                    entity.setAdUnits(units);
                    placements.put(id, entity);
                    cacheLimits.put(id, placementJson.optInt("cacheLimit", 1));
                    loopLimits.put(id, placementJson.optInt("loopLimit", 1));
                    policyLines.put(id, placementJson.optString("policyLine", ""));
                    rtaPolicies.put(id, placementJson.optString("rtaPolicy", ""));
                    RCConfigManager.getInstance().update(id, placementJson.optJSONObject("rc"));
                }
                loaded = true;
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            for (List<ConfigUpdateListener> list : updateListeners.values()) {
                waiting.addAll(list);
            }
            updateListeners.clear();
        }
        for (ConfigUpdateListener listener : waiting) {
            if (ok) {
                listener.onUpdateSuccess();
            } else {
                listener.onUpdateFailed();
            }
        }
    }

    private static AdUnitEntity parseUnit(String placementId, int adType, int index, JSONObject unitJson) {
        AdUnitEntity unit = new AdUnitEntity();
        unit.setPlacementId(placementId);
        unit.setAdType(adType);
        unit.setAdSource(unitJson.optString("adSource"));
        unit.setAdUnitId(unitJson.optString("adUnitId"));
        unit.setSourceId(unitJson.optString("sourceId", unitJson.optString("adUnitId")));
        unit.setNetworkAppId(unitJson.optString("networkAppId"));
        unit.setType(unitJson.optInt("type", adType));
        unit.setCpm((float) unitJson.optDouble("cpm", 0));
        unit.setSortPosition(unitJson.optInt("sortPosition", index));
        unit.setTimeout(unitJson.optInt("timeout", 15));
        unit.setCachePoolFlag(unitJson.optInt("cachePoolFlag", 0));
        unit.setConcurrentNum(unitJson.optInt("concurrentNum", 1));
        unit.setLoopTime(unitJson.optInt("loopTime", 0));
        unit.setTotalLoopTime(unitJson.optInt("totalLoopTime", 0));
        unit.setBidKeywords(unitJson.optString("bidKeywords", null));
        unit.setPreBid(unitJson.optBoolean("preBid", false));
        unit.setCriteoBid(unitJson.optBoolean("criteoBid", false));
        unit.setCriteoAdUnitId(unitJson.optString("criteoAdUnitId", null));
        unit.setThirdBannerAutoRefreshSupport(unitJson.optBoolean("autoRefresh", false));
        return unit;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized PlacementEntity getPlacementEntity(String placementId) {
        return placements.get(placementId);
    }

    public synchronized int getCacheLimit(String placementId) {
        Integer limit = cacheLimits.get(placementId);
        return limit == null ? 1 : limit;
    }

    public synchronized int getLoopLimit(String placementId) {
        Integer limit = loopLimits.get(placementId);
        return limit == null ? 1 : limit;
    }

    public synchronized String getPolicyLine(String placementId) {
        return policyLines.get(placementId);
    }

    public synchronized String getRtaPolicy(String placementId) {
        return rtaPolicies.get(placementId);
    }

    public synchronized boolean isTrackEnabled() {
        return trackEnabled;
    }

    public synchronized void putRequestTemp(String placementId, ConfigRequestTempEntity entity) {
        requestTemps.put(placementId, entity);
    }

    public synchronized ConfigRequestTempEntity getConfig(String placementId) {
        return requestTemps.get(placementId);
    }

    /** Called at once when the config is already here, else when it arrives. */
    public void addUpdateListener(String placementId, ConfigUpdateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (!loaded) {
                List<ConfigUpdateListener> list = updateListeners.get(placementId);
                if (list == null) {
                    list = new ArrayList<>();
                    updateListeners.put(placementId, list);
                }
                list.add(listener);
                return;
            }
        }
        listener.onUpdateSuccess();
    }

    /** The config request failed: waiting listeners are told so and may ask again. */
    public void notifyUpdateFailed() {
        List<ConfigUpdateListener> waiting = new ArrayList<>();
        synchronized (this) {
            for (List<ConfigUpdateListener> list : updateListeners.values()) {
                waiting.addAll(list);
            }
            updateListeners.clear();
        }
        for (ConfigUpdateListener listener : waiting) {
            listener.onUpdateFailed();
        }
    }
}
