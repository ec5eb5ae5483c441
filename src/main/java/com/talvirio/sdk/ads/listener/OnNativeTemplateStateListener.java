package com.talvirio.sdk.ads.listener;

public interface OnNativeTemplateStateListener {
    void onTemplateImpression();
    void onTemplateClick();
    void onTemplateError(int errorCode, String errMsg);
}
