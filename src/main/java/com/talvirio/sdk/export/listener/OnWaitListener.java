package com.talvirio.sdk.export.listener;

public interface OnWaitListener {
    void waitBack(String placementId);
}
