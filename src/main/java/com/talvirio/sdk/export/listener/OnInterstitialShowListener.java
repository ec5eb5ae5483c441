package com.talvirio.sdk.export.listener;

public interface OnInterstitialShowListener {
    void onInterstitialImpression();
    void onInterstitialClick();
    void onInterstitialClose();
    void onInterstitialError(int errorCode, String message);
}
