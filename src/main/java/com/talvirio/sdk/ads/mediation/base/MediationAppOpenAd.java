package com.talvirio.sdk.ads.mediation.base;

import android.content.Context;
import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsLoadListener;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsShowListener;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.export.entity.AdSize;

public interface MediationAppOpenAd {
    void loadAppOpenAds(Context context, String placementId, String sourceId, String adId, AdUnitEntity adUnitEntity, AdSize adSize, OnAppOpenAdsLoadListener listener);
    void showAppOpenAds(Context context, AppOpenAd appOpenAd, OnAppOpenAdsShowListener listener);
    boolean isAppOpenAdAvailable(String adId);
}
