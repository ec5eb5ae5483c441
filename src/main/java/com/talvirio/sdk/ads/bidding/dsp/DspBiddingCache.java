package com.talvirio.sdk.ads.bidding.dsp;

import com.talvirio.sdk.entity.SDKBiddingConfigResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Per placement: the bidding settings while they hold, and the latest won bid. A bid is ready
 * until it is shown (markReady marks it used), so one bid shows once.
 */
public class DspBiddingCache {
    private static DspBiddingCache instance;
    private final Map<String, SDKBiddingConfigResponseEntity> configs = new HashMap<>();
    private final Map<String, Long> configExpiry = new HashMap<>();
    private final Map<String, DspBidResult> results = new HashMap<>();
    private final Map<String, Boolean> used = new HashMap<>();

    public static synchronized DspBiddingCache getInstance() {
        if (instance == null) {
            instance = new DspBiddingCache();
        }
        return instance;
    }

    public synchronized void putConfig(String placementId, SDKBiddingConfigResponseEntity config) {
        configs.put(placementId, config);
        configExpiry.put(placementId, System.currentTimeMillis() + config.getExpireSeconds() * 1000L);
    }

    public synchronized SDKBiddingConfigResponseEntity getConfig(String placementId) {
        return isCached(placementId) ? configs.get(placementId) : null;
    }

    /** The placement's bidding settings are here and still hold. */
    public synchronized boolean isCached(String placementId) {
        Long expiry = configExpiry.get(placementId);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public synchronized void putBidResult(String placementId, DspBidResult result) {
        results.put(placementId, result);
        used.put(placementId, false);
    }

    public synchronized DspBidResult getBidResult(String placementId) {
        return results.get(placementId);
    }

    public synchronized boolean isReady(String placementId) {
        return results.containsKey(placementId) && !Boolean.TRUE.equals(used.get(placementId));
    }

    /** The bid is being shown: it may not show again. */
    public synchronized void markReady(String placementId) {
        used.put(placementId, true);
    }
}
