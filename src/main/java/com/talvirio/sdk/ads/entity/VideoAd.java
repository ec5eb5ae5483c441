package com.talvirio.sdk.ads.entity;

public class VideoAd extends NoxAd {
    private VideoAdEntity entity;

    public VideoAdEntity getEntity() {
        return entity;
    }

    public void setEntity(VideoAdEntity entity) {
        this.entity = entity;
    }
}
