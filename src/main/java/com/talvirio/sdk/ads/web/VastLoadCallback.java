package com.talvirio.sdk.ads.web;

public interface VastLoadCallback {
    void onAdLoadStart();
    void onAdLoadFinish();
    void onAdLoadSuccess(AdLoadResult loadResult);
    void onAdLoadError(int code, String message);
    void onAdLoadFailed();
    void onClick(String url);
}
