package com.talvirio.sdk.ads.web;

public interface HtmlLoadCallback {
    void onAdLoadSuccess(AdLoadResult loadResult);
    void onAdLoadFailed();
}
