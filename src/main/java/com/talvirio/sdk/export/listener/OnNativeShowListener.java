package com.talvirio.sdk.export.listener;

public interface OnNativeShowListener {
    void onTemplateImpression();
    void onTemplateClick();
    void onTemplateError(int code, String message);
}
