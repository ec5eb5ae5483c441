package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.InterstitialAd;

public interface OnInterstitialLoadListener {
    void onInterstitialLoadSuccess(InterstitialAd interstitialAd);
    void onInterstitialLoadFailed(int errorCode, String errorMsg);
}
