package com.talvirio.sdk.ads.mediation.base;

import android.content.Context;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.mediation.OnNativeLoadListener;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnNativeShowListener;

public interface MediationNativeAd {
    void loadNativeAd(Context context, String placementId, String sourceId, String adId, AdUnitEntity adUnitEntity, AdSize adSize, OnNativeLoadListener listener);
    void showNativeAd(NoxNativeView nativeView, NativeAd nativeAd, OnNativeShowListener listener);
    boolean isNativeAdValid(String adId);
    void destroyNativeAd(String adId);
}
