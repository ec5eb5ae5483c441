package com.talvirio.sdk.ads.entity;

public class VideoAdEntity {
    private String startPoint;
    private String creativeViewPoint;
    private String firstQuartilePoint;
    private String midPoint;
    private String thirdQuartilePoint;
    private String completePoint;
    private String closePoint;
    private String skipPoint;
    private String mutePoint;
    private String unmutePoint;
    private String endCardSrcPortraitCreatePoint;
    private String endCardSrcLandscapeCreatePoint;

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getCreativeViewPoint() {
        return creativeViewPoint;
    }

    public void setCreativeViewPoint(String creativeViewPoint) {
        this.creativeViewPoint = creativeViewPoint;
    }

    public String getFirstQuartilePoint() {
        return firstQuartilePoint;
    }

    public void setFirstQuartilePoint(String firstQuartilePoint) {
        this.firstQuartilePoint = firstQuartilePoint;
    }

    public String getMidPoint() {
        return midPoint;
    }

    public void setMidPoint(String midPoint) {
        this.midPoint = midPoint;
    }

    public String getThirdQuartilePoint() {
        return thirdQuartilePoint;
    }

    public void setThirdQuartilePoint(String thirdQuartilePoint) {
        this.thirdQuartilePoint = thirdQuartilePoint;
    }

    public String getCompletePoint() {
        return completePoint;
    }

    public void setCompletePoint(String completePoint) {
        this.completePoint = completePoint;
    }

    public String getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(String closePoint) {
        this.closePoint = closePoint;
    }

    public String getSkipPoint() {
        return skipPoint;
    }

    public void setSkipPoint(String skipPoint) {
        this.skipPoint = skipPoint;
    }

    public String getMutePoint() {
        return mutePoint;
    }

    public void setMutePoint(String mutePoint) {
        this.mutePoint = mutePoint;
    }

    public String getUnmutePoint() {
        return unmutePoint;
    }

    public void setUnmutePoint(String unmutePoint) {
        this.unmutePoint = unmutePoint;
    }

    public String getEndCardSrcPortraitCreatePoint() {
        return endCardSrcPortraitCreatePoint;
    }

    public void setEndCardSrcPortraitCreatePoint(String endCardSrcPortraitCreatePoint) {
        this.endCardSrcPortraitCreatePoint = endCardSrcPortraitCreatePoint;
    }

    public String getEndCardSrcLandscapeCreatePoint() {
        return endCardSrcLandscapeCreatePoint;
    }

    public void setEndCardSrcLandscapeCreatePoint(String endCardSrcLandscapeCreatePoint) {
        this.endCardSrcLandscapeCreatePoint = endCardSrcLandscapeCreatePoint;
    }
}
