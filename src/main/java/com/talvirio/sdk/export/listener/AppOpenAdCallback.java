package com.talvirio.sdk.export.listener;

public interface AppOpenAdCallback {
    void onAdWillShow();
    void onAdShowError(int code, String errorMsg);
    void onAdImpression();
    void onAdClick();
    void onAdClosed();
}
