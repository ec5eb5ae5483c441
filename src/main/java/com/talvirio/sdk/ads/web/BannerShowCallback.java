package com.talvirio.sdk.ads.web;

public interface BannerShowCallback {
    void onAdImpression();
    void onAdClick(String clickUrl);
    void onAdError(int errorCode, String errorMessage);
}
