package com.talvirio.sdk.export.listener;

public interface OnRewardedVideoShowListener {
    void onRewardedVideoStart();
    void onRewardedVideoPlaying();
    void onRewardedVideoClick();
    void onRewardedVideoFinish();
    void onRewardedVideoRewarded(String adFlag);
    void onRewardedVideoClose();
    void onRewardedVideoError(int code, String msg);
}
