package com.talvirio.sdk.ads.entity;

import com.talvirio.sdk.agreement.vast.VastEntity;

public class RewardedVideoAd extends NoxAd {
    private String html;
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
}
