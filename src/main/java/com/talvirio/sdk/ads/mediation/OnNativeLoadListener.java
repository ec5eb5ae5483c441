package com.talvirio.sdk.ads.mediation;

import com.talvirio.sdk.ads.entity.NativeAd;
import java.util.List;

public interface OnNativeLoadListener {
    void onNativeLoadSuccess(List<NativeAd> nativeAds);
    void onNativeLoadFailed(int errorCode, String errorMsg);
}
