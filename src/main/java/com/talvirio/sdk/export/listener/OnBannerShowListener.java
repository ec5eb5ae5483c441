package com.talvirio.sdk.export.listener;

public interface OnBannerShowListener {
    void onBannerImpression();
    void onBannerClick();
    void onBannerError(int code, String errorMessage);
}
