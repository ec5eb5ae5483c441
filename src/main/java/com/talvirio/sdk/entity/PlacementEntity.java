package com.talvirio.sdk.entity;

import java.util.List;

public class PlacementEntity {
    private String placementId;
    private int adType;
    private String bidRequestId;
    private String configSessionId;
    private String bucketIds;
    private List<AdUnitEntity> adUnits;
    private int rewardAmount;
    private int bannerRefreshFrequency;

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

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getConfigSessionId() {
        return configSessionId;
    }

    public void setConfigSessionId(String configSessionId) {
        this.configSessionId = configSessionId;
    }

    public String getBucketIds() {
        return bucketIds;
    }

    public void setBucketIds(String bucketIds) {
        this.bucketIds = bucketIds;
    }

    public List<AdUnitEntity> getAdUnits() {
        return adUnits;
    }

    public void setAdUnits(List<AdUnitEntity> adUnits) {
        this.adUnits = adUnits;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getBannerRefreshFrequency() {
        return bannerRefreshFrequency;
    }

    public void setBannerRefreshFrequency(int bannerRefreshFrequency) {
        this.bannerRefreshFrequency = bannerRefreshFrequency;
    }
}
