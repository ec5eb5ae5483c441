/*
 * Gives the app one entry point for setting up and showing app-open ads. The init methods start
 * SdkCore and then hand the placement, settings and callback to AppOpenAdsManagerHelper, while the
 * availability, callback and enable methods just forward to that helper. A single isInit flag
 * means only the first call to either init method takes effect. showAppOpenAds installs a
 * null-safe wrapper around the caller's callback before asking the helper to show an ad.
 * isShowingAd is only stored and read here.
 */
package com.talvirio.sdk.ads.openads;

import android.app.Application;
import android.text.TextUtils;

import com.talvirio.sdk.AppOpenAds;
import com.talvirio.sdk.SdkCore;
import com.talvirio.sdk.common.util.DebugLog;
import com.talvirio.sdk.export.listener.AppOpenAdCallback;
import com.talvirio.sdk.export.listener.AppOpenAdShowEnable;
import com.talvirio.sdk.log.Logger2;

import ext.multi.process.ProcessInitializer;
import app.wallpaper.util2.WallpaperUtils;

public class AppOpenAdsManager {

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    public static AppOpenAdsManager instance;

    private boolean isShowingAd = false;
    private boolean isInit = false;

    public static AppOpenAdsManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdsManager();
        }
        return instance;
    }

    public boolean isFullScreenAdShowing() {
        return isShowingAd;
    }

    public void setFullScreenAdShowing(boolean isShowingAd) {
        this.isShowingAd = isShowingAd;
    }

    public void init(Application application,
                     String placementId,
                     String appToken,
                     String encodeParam,
                     AppOpenAds.AppOpenAdsSettings settings,
                     AppOpenAdCallback callback) {
        if (isInit) {
            Logger2.debug("noxmobi", "init has called");
            return;
        }
        // The flag is set before the token check, so a call that throws here still blocks every
        // later call to init or initSingleProcess.
        isInit = true;
        if (TextUtils.isEmpty(appToken) || TextUtils.isEmpty(encodeParam)) {
            DebugLog.error("placementId/token/appKey can not be null");
            // throw null raises a NullPointerException to the caller after the error is logged; an
            // empty appToken and an empty encodeParam both reach this.
            throw null;
        }

        boolean isMainProcess = false;
        if (WallpaperUtils.isMainProcess(application)) {
            isMainProcess = true;
        }

        // SdkCore is always set up in the main process. In another process it is set up only when
        // settings are given and allow multiple processes; otherwise it is skipped here, yet the
        // helper below is still initialised.
        if (isMainProcess) {
            Logger2.debug("noxmobi", "init main process");
            SdkCore.getInstance(application).init(appToken, encodeParam);
        } else {
            if (settings != null && settings.isSupportMultiProcess()) {
                Logger2.debug("noxmobi", "init multi process");
                ProcessInitializer.init(application);
                SdkCore.getInstance(application).init(appToken, encodeParam);
            }
        }

        AppOpenAdsManagerHelper.getInstance().initAppOpenAds(
                application,
                placementId,
                settings,
                callback
        );
    }

    public void initSingleProcess(Application application,
                                  String placementId,
                                  String token,
                                  String encodeParam,
                                  AppOpenAds.AppOpenAdsSettings settings,
                                  AppOpenAdCallback callback) {
        if (isInit) {
            Logger2.debug("noxmobi", "initSingleProcess has called");
            return;
        }
        isInit = true;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(encodeParam)) {
            DebugLog.error("placementId/token/appKey can not be null");
            throw null;
        }

        // Unlike init, this runs ProcessInitializer and SdkCore setup in whatever process calls
        // it, with no main-process check.
        ProcessInitializer.init(application);
        SdkCore.getInstance(application).init(token, encodeParam);

        AppOpenAdsManagerHelper.getInstance().initAppOpenAdsSingleProcess(
                application,
                placementId,
                settings,
                callback
        );
    }

    public boolean isAppOpenAdsAvailable() {
        return AppOpenAdsManagerHelper.getInstance().isAppOpenAdsAvailable();
    }

    public void setAppOpenAdCallback(AppOpenAdCallback callback) {
        AppOpenAdsManagerHelper.getInstance().setAppOpenAdCallback(callback);
    }

    public void setAppOpenAdsEnable(AppOpenAdShowEnable enable) {
        AppOpenAdsManagerHelper.getInstance().setAppOpenAdsEnable(enable);
    }

    public void setAppOpenAdsEnable(boolean isEnable) {
        AppOpenAdsManagerHelper.getInstance().setAppOpenAdsEnable(isEnable);
    }

    public void showAppOpenAds(final AppOpenAdCallback callback) {
        // The wrapper replaces any callback set through setAppOpenAdCallback and passes each event
        // on only when callback is not null.
        AppOpenAdsManagerHelper.getInstance().setAppOpenAdCallback(new AppOpenAdCallback() {
            @Override
            public void onAdWillShow() {
                if (null != callback) {
                    callback.onAdWillShow();
                }
            }

            @Override
            public void onAdShowError(int code, String errorMsg) {
                if (null != callback) {
                    callback.onAdShowError(code, errorMsg);
                }
            }

            @Override
            public void onAdImpression() {
                if (null != callback) {
                    callback.onAdImpression();
                }
            }

            @Override
            public void onAdClick() {
                if (null != callback) {
                    callback.onAdClick();
                }
            }

            @Override
            public void onAdClosed() {
                // The wrapper removes itself from the helper before forwarding the close, so it
                // serves one show only.
                AppOpenAdsManagerHelper.getInstance().removeAppOpenAdCallback();
                if (null != callback) {
                    callback.onAdClosed();
                }
            }
        });

        // Show is requested only after the wrapper is in place, so events raised during the show
        // reach it.
        AppOpenAdsManagerHelper.getInstance().showAppOpenAds();
    }

    public void closeAppOpenAds(String aid) {
    }
}
