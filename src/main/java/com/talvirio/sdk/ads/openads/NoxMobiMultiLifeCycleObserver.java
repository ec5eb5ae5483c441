/*
 * Triggers app-open ads from the multi-process lifecycle, coordinating through per-process marker
 * files. On start the process writes its own file and returns if another process has one, so only
 * a process that finds itself alone checks for and shows an ad; on stop it removes its file.
 */
package com.talvirio.sdk.ads.openads;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MultiLifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.wallpaper.util2.WallpaperUtils;

public class NoxMobiMultiLifeCycleObserver implements MultiLifecycleObserver {

    private static final String TAG = "AcmeLifeCycle";
    private final AppOpenAdsManagerHelper appOpenAdsHelper;
    private Context context;

    public NoxMobiMultiLifeCycleObserver(AppOpenAdsManagerHelper appOpenAdsHelper,Context context) {
        this.appOpenAdsHelper = appOpenAdsHelper;
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Written before the check, so a process starting later sees this file and skips.
        WallpaperUtils.createProcessFile(context);

        if (WallpaperUtils.hasOtherProcessFiles(context)) {
            return;
        }

        if (appOpenAdsHelper.getAppOpenAdsSettings() == null ||
                appOpenAdsHelper.getAppOpenAdsSettings().isLifeCycleOn()) {
            if (appOpenAdsHelper.isAppOpenAdsAvailableInner()) {
                appOpenAdsHelper.showAppOpenAds();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        WallpaperUtils.deleteProcessFile(context);
    }

}
