package com.talvirio.sdk.export.listener;

public interface OnAdCacheStartListener {
    void startSuccess();
    void startFailed(int code, String message);
}
