package com.talvirio.sdk.ads.openads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/** Shows an app-open ad when the app's process comes to the foreground. */
public class NoxMobiLifeCycleObserver implements LifecycleObserver {
    private final AppOpenAdsManagerHelper appOpenAdsHelper;

    public NoxMobiLifeCycleObserver(AppOpenAdsManagerHelper appOpenAdsHelper) {
        this.appOpenAdsHelper = appOpenAdsHelper;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Settings are read at event time, since a later init may replace them.
        if (appOpenAdsHelper.getAppOpenAdsSettings() == null
                || appOpenAdsHelper.getAppOpenAdsSettings().isLifeCycleOn()) {
            if (appOpenAdsHelper.isAppOpenAdsAvailableInner()) {
                appOpenAdsHelper.showAppOpenAds();
            }
        }
    }
}
