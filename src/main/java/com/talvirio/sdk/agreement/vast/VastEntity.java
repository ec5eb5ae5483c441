package com.talvirio.sdk.agreement.vast;

import java.util.List;
import java.util.Map;

public class VastEntity {
    private String createId;
    private String clickThrough;
    private String vastAdTagURI;
    private boolean wrapperAds;
    private List<String> impressionUrls;
    private List<String> clickTrackings;
    private Map<String, List<String>> trackingEvents;
    private List<VideoAdCompanionAdEntity> companionads;
    private List<VideoAdMediaFileEntity> mediaFiles;
    private VideoAdMediaFileEntity currentMediaFile;
    private VideoAdCompanionAdEntity currentCompanionAd;

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public String getVastAdTagURI() {
        return vastAdTagURI;
    }

    public void setVastAdTagURI(String vastAdTagURI) {
        this.vastAdTagURI = vastAdTagURI;
    }

    public boolean isWrapperAds() {
        return wrapperAds;
    }

    public void setWrapperAds(boolean wrapperAds) {
        this.wrapperAds = wrapperAds;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public List<String> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickTrackings(List<String> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public Map<String, List<String>> getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(Map<String, List<String>> trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public List<VideoAdCompanionAdEntity> getCompanionads() {
        return companionads;
    }

    public void setCompanionads(List<VideoAdCompanionAdEntity> companionads) {
        this.companionads = companionads;
    }

    public List<VideoAdMediaFileEntity> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<VideoAdMediaFileEntity> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public VideoAdMediaFileEntity getCurrentMediaFile() {
        return currentMediaFile;
    }

    public void setCurrentMediaFile(VideoAdMediaFileEntity currentMediaFile) {
        this.currentMediaFile = currentMediaFile;
    }

    public VideoAdCompanionAdEntity getCurrentCompanionAd() {
        return currentCompanionAd;
    }

    public void setCurrentCompanionAd(VideoAdCompanionAdEntity currentCompanionAd) {
        this.currentCompanionAd = currentCompanionAd;
    }
}
