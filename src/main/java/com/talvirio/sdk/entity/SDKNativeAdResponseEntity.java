package com.talvirio.sdk.entity;

import java.util.List;

public class SDKNativeAdResponseEntity {
    private String bidRequestId;
    private List<SDKNativeAd> nativeAds;

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public List<SDKNativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(List<SDKNativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }
}
