package com.talvirio.sdk.ads.web.cache;

import com.talvirio.sdk.ads.offline.OfflineAdBase;

public class CachedAdEntity extends OfflineAdBase {
    private String placementId;
    private String adFileName;
    private String mediaFileUrls;
    private int impressionTimes;
    private int clickTimes;
    private boolean ready;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdFileName() {
        return adFileName;
    }

    public void setAdFileName(String adFileName) {
        this.adFileName = adFileName;
    }

    public String getMediaFileUrls() {
        return mediaFileUrls;
    }

    public void setMediaFileUrls(String mediaFileUrls) {
        this.mediaFileUrls = mediaFileUrls;
    }

    public int getImpressionTimes() {
        return impressionTimes;
    }

    public void setImpressionTimes(int impressionTimes) {
        this.impressionTimes = impressionTimes;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
