package com.talvirio.sdk.ads.listener;

import com.talvirio.sdk.ads.entity.RewardedVideoAd;

public interface OnRewardedVideoLoadListener {
    void onLoadSuccess(RewardedVideoAd rewardedVideoAd);
    void onLoadFailed(int errorCode, String errorMsg);
}
