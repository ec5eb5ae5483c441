package com.talvirio.sdk.ads.openads.listener;

import com.talvirio.sdk.ads.entity.AppOpenAd;

public interface OnAppOpenAdsLoadListener {
    void onAppOpenAdsLoadSuccess(AppOpenAd appOpenAd);
    void onAppOpenAdsLoadFailed(int errorCode, String errorMsg);
}
