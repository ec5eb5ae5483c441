package com.talvirio.sdk.ads.entity;

import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.export.entity.AdSize;
import java.util.List;

public class BannerAd extends NoxAd {
    private AdSize adSize;
    private boolean thirdAutoRefreshSupport;
    private String bidid;
    private String impId;
    private String imgUrl;
    private String html;
    private List<String> imptrackers;
    private List<String> clickTrackings;
    private String clickThrough;
    private int width;
    private int height;
    private String cachedUrls;
    private String cachedFilePaths;
    private String filePath;
    private VastEntity vastEntity;
    private long expireTime;

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public boolean isThirdAutoRefreshSupport() {
        return thirdAutoRefreshSupport;
    }

    public void setThirdAutoRefreshSupport(boolean thirdAutoRefreshSupport) {
        this.thirdAutoRefreshSupport = thirdAutoRefreshSupport;
    }

    public String getBidid() {
        return bidid;
    }

    public void setBidid(String bidid) {
        this.bidid = bidid;
    }

    public String getImpId() {
        return impId;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(List<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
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
}
