package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.export.entity.NoxEvent;
import java.util.List;

public interface OnNativeAdListener {
    void onNativeAdLoadSuccess(List<NativeAd> nativeAds);
    void onNativeAdLoadFailed(NoxEvent event);
}
