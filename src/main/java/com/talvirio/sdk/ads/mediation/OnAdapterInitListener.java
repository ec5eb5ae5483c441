package com.talvirio.sdk.ads.mediation;

public interface OnAdapterInitListener {
    void onInitSuccess();
    void onInitFailed();
}
