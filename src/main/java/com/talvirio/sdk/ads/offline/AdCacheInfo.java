package com.talvirio.sdk.ads.offline;

import com.talvirio.sdk.export.entity.AdSize;

public class AdCacheInfo {
    private String placementId;
    private int adType;
    private AdSize adSize;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
