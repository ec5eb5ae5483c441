package com.talvirio.sdk.ads.listener;

public interface OnAdClickOpenListener {
    void openSuccess();
    void openFailed(int code, String message);
}
