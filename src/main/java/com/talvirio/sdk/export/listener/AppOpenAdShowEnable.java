package com.talvirio.sdk.export.listener;

public interface AppOpenAdShowEnable {
    boolean canShow();
}
