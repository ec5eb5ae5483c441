package com.talvirio.sdk.ads.listener;

public interface OnAudioShowListener {
    void onAudioImpression();
    void onAudioClick();
    void onAudioReward();
    void onAudioClose();
    void onAudioError(int code, String message);
}
