package com.talvirio.sdk.crazycache.config;

public interface ConfigUpdateListener {
    void onUpdateSuccess();
    void onUpdateFailed();
}
