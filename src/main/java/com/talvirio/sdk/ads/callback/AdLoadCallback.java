package com.talvirio.sdk.ads.callback;

import com.talvirio.sdk.ads.entity.VideoAd;

/** Hears whether the SDK's own video ad of a placement loaded. */
public interface AdLoadCallback {
    void onAdLoaded(VideoAd videoAd);

    void onAdLoadFailed(int errorCode, String errorMessage);
}
