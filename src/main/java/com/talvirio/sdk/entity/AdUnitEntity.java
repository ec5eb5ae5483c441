package com.talvirio.sdk.entity;

public class AdUnitEntity {
    private String adSource;
    private String adUnitId;
    private String sourceId;
    private String networkAppId;
    private String placementId;
    private String bidKeywords;
    private String criteoAdUnitId;
    private boolean criteoBid;
    private boolean preBid;
    private boolean thirdBannerAutoRefreshSupport;
    private boolean bannerAutoRefreshSupport;
    private int type;
    private int adUnitType;
    private int adType;
    private float cpm;
    private int cachePoolFlag;
    private int concurrentNum;
    private int loopTime;
    private int totalLoopTime;
    private int sortPosition;
    private int timeout;

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getNetworkAppId() {
        return networkAppId;
    }

    public void setNetworkAppId(String networkAppId) {
        this.networkAppId = networkAppId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getBidKeywords() {
        return bidKeywords;
    }

    public void setBidKeywords(String bidKeywords) {
        this.bidKeywords = bidKeywords;
    }

    public String getCriteoAdUnitId() {
        return criteoAdUnitId;
    }

    public void setCriteoAdUnitId(String criteoAdUnitId) {
        this.criteoAdUnitId = criteoAdUnitId;
    }

    public boolean isCriteoBid() {
        return criteoBid;
    }

    public void setCriteoBid(boolean criteoBid) {
        this.criteoBid = criteoBid;
    }

    public boolean isPreBid() {
        return preBid;
    }

    public void setPreBid(boolean preBid) {
        this.preBid = preBid;
    }

    public boolean isThirdBannerAutoRefreshSupport() {
        return thirdBannerAutoRefreshSupport;
    }

    public void setThirdBannerAutoRefreshSupport(boolean thirdBannerAutoRefreshSupport) {
        this.thirdBannerAutoRefreshSupport = thirdBannerAutoRefreshSupport;
    }

    public boolean isBannerAutoRefreshSupport() {
        return bannerAutoRefreshSupport;
    }

    public void setBannerAutoRefreshSupport(boolean bannerAutoRefreshSupport) {
        this.bannerAutoRefreshSupport = bannerAutoRefreshSupport;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdUnitType() {
        return adUnitType;
    }

    public void setAdUnitType(int adUnitType) {
        this.adUnitType = adUnitType;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public float getCpm() {
        return cpm;
    }

    public void setCpm(float cpm) {
        this.cpm = cpm;
    }

    public int getCachePoolFlag() {
        return cachePoolFlag;
    }

    public void setCachePoolFlag(int cachePoolFlag) {
        this.cachePoolFlag = cachePoolFlag;
    }

    public int getConcurrentNum() {
        return concurrentNum;
    }

    public void setConcurrentNum(int concurrentNum) {
        this.concurrentNum = concurrentNum;
    }

    public int getLoopTime() {
        return loopTime;
    }

    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    public int getTotalLoopTime() {
        return totalLoopTime;
    }

    public void setTotalLoopTime(int totalLoopTime) {
        this.totalLoopTime = totalLoopTime;
    }

    public int getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
