package com.talvirio.sdk.ads.mediation;

public interface OnAdapterVideoShowListener {
    void onVideoStart();
    void onVideoPlaying();
    void onVideoClick();
    void onVideoFinish();
    void onVideoRewarded(String unick, String placementId);
    void onVideoClose();
    void onVideoError(int code, String message);
}
