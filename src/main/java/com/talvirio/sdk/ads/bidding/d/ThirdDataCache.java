package com.talvirio.sdk.ads.bidding.d;

import com.talvirio.sdk.ads.entity.NoxAd;

import java.util.HashMap;
import java.util.Map;

/** The mediation ("third") ad a placement's bidding last compared with; dropped once it was shown. */
public class ThirdDataCache {
    private static ThirdDataCache instance;
    private final Map<String, NoxAd> ads = new HashMap<>();

    public static synchronized ThirdDataCache getInstance() {
        if (instance == null) {
            instance = new ThirdDataCache();
        }
        return instance;
    }

    public synchronized void put(String placementId, NoxAd ad) {
        ads.put(placementId, ad);
    }

    public synchronized NoxAd get(String placementId) {
        return ads.get(placementId);
    }

    public synchronized void remove(String placementId) {
        ads.remove(placementId);
    }
}
