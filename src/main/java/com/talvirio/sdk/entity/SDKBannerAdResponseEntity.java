package com.talvirio.sdk.entity;

public class SDKBannerAdResponseEntity {
    private int adType;
    private String bidid;
    private String bidRequestId;
    private String impid;
    private SDKBannerAd bannerAd;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public SDKBannerAd getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(SDKBannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }
}
