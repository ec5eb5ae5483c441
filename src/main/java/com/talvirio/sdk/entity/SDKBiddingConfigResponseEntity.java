package com.talvirio.sdk.entity;

/** The ad server's bidding settings of a placement: how long they hold, and the targeting keywords. */
public class SDKBiddingConfigResponseEntity {
    private String placementId;
    private int expireSeconds;
    private String keywords;

    public String getPlacementId() {
        return placementId;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public String getKeywords() {
        return keywords;
    }
}
