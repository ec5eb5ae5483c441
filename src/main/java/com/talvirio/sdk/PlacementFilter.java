package com.talvirio.sdk;

import com.talvirio.sdk.rcconfig.RCConfigManager;

/** Ad sources that a placement must not load from, as the ad server's "filter" list names them. */
public class PlacementFilter {
    private static PlacementFilter instance;

    public static synchronized PlacementFilter getInstance() {
        if (instance == null) {
            instance = new PlacementFilter();
        }
        return instance;
    }

    public boolean isFiltered(String placementId, String adSource) {
        return adSource != null && RCConfigManager.getInstance().getFilteredSources(placementId).contains(adSource);
    }
}
