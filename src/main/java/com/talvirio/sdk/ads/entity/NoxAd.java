package com.talvirio.sdk.ads.entity;

import com.talvirio.sdk.ads.listener.OnAdPaidListener;
import com.talvirio.sdk.agreement.vast.VastEntity;

public class NoxAd implements Cloneable {
    private String adId;
    private String placementId;
    private String sourceId;
    private String appId;
    private String bidRequestId;
    private String sessionId;
    private float cpm;
    private String currency;
    private String precisionType;
    private String adFormat;
    private int adType;
    private int type;
    private String networkSourceName;
    private String realSourceId;
    private String realSourceName;
    private String sourceType;
    private long createTime;
    private boolean showed;
    private boolean offline;
    private OnAdPaidListener adPaidListener;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBidRequestId() {
        return bidRequestId;
    }

    public void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public float getCpm() {
        return cpm;
    }

    public void setCpm(float cpm) {
        this.cpm = cpm;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrecisionType() {
        return precisionType;
    }

    public void setPrecisionType(String precisionType) {
        this.precisionType = precisionType;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNetworkSourceName() {
        return networkSourceName;
    }

    public void setNetworkSourceName(String networkSourceName) {
        this.networkSourceName = networkSourceName;
    }

    public String getRealSourceId() {
        return realSourceId;
    }

    public void setRealSourceId(String realSourceId) {
        this.realSourceId = realSourceId;
    }

    public String getRealSourceName() {
        return realSourceName;
    }

    public void setRealSourceName(String realSourceName) {
        this.realSourceName = realSourceName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public OnAdPaidListener getAdPaidListener() {
        return adPaidListener;
    }

    public void setAdPaidListener(OnAdPaidListener adPaidListener) {
        this.adPaidListener = adPaidListener;
    }

    private String html;
    private int width;
    private int height;
    private String cachedUrls;
    private String cachedFilePaths;
    private String filePath;
    private VastEntity vastEntity;
    private long expireTime;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCachedUrls() {
        return cachedUrls;
    }

    public void setCachedUrls(String cachedUrls) {
        this.cachedUrls = cachedUrls;
    }

    public String getCachedFilePaths() {
        return cachedFilePaths;
    }

    public void setCachedFilePaths(String cachedFilePaths) {
        this.cachedFilePaths = cachedFilePaths;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VastEntity getVastEntity() {
        return vastEntity;
    }

    public void setVastEntity(VastEntity vastEntity) {
        this.vastEntity = vastEntity;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    // -1 means "not known yet": the adapter then falls back to the configured cpm.
    private double revenue = -1;

    public double getRevenue() {
        return revenue;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
