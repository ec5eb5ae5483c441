/*
 * Starts ad cache fetches for interstitial, secondary interstitial, banner and rewarded video
 * formats through one shared instance. Each method first returns early when the user has an active
 * membership. Otherwise it checks that format's request flag. Once the flag is set, later calls
 * for that format start no new fetch.
 */
package app.ads;

import com.talvirio.sdk.NoxmobiAdFetcher;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.prisanex.background.hd.common.bean.InterstitialBean;

import app.startup.AppConfig;
import app.wallpaper.util2.WallpaperUtils;

/**
 * Ad preloader. Flags prevent duplicate fetch starts.
 */
public class AdPreloader {
    /**
     * Double-checked locking. The field is volatile so that a thread passing the outer null check
     * sees a fully built instance.
     */
    public static volatile AdPreloader instance;
    /**
     * Each flag is set right after the fetch is started, whether the start listener later reports
     * success or failure, so a failed start is not retried by these methods.
     */
    public boolean interstitialRequested;
    public boolean secondaryRequested;
    public boolean bannerRequested;
    public boolean rewardedRequested;
    public boolean extraFlag;
    public boolean reserveFlag;

    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    public void preloadInterstitial() {
        if (WallpaperUtils.hasActiveMembership() || interstitialRequested) return;
        InterstitialBean config = AppConfig.interstitial;
        // A null interstitial config does not block the fetch. Only a config that exists with
        // isOpen false stops it.
        if (config != null && !config.isOpen) return;
        NoxmobiAdFetcher.build().startInterstitialAdFetch("YOUR_INTERSTITIAL_PLACEMENT_ID", new OnAdCacheStartListener() {
            @Override public void startSuccess() {}
            @Override public void startFailed(int code, String message) {}
        });
        interstitialRequested = true;
    }

    public void preloadInterstitialSecondary() {
        // The secondary interstitial is skipped while the session count is zero, so it is first
        // requested from a later session on.
        if (WallpaperUtils.hasActiveMembership()
                || AppConfig.sessionCount == 0
                || secondaryRequested) return;
        // Unlike the other fetches, this one passes no start listener.
        NoxmobiAdFetcher.build().startInterstitialAdFetch("YOUR_SECONDARY_INTERSTITIAL_PLACEMENT_ID", null);
        secondaryRequested = true;
    }

    public void preloadBanner() {
        if (WallpaperUtils.hasActiveMembership()) return;
        // The banner also needs AppConfig.showAds to be true. If it is false, the flag stays clear
        // and a later call can still start the fetch.
        if (!bannerRequested && AppConfig.showAds) {
            NoxmobiAdFetcher.build().bannerSize(3).nativeType(-1)
                    .startBannerFetch("YOUR_BANNER_PLACEMENT_ID", new OnAdCacheStartListener() {
                        @Override public void startSuccess() {}
                        @Override public void startFailed(int code, String message) {}
                    });
            bannerRequested = true;
        }
    }

    public void preloadRewardedVideo() {
        if (WallpaperUtils.hasActiveMembership()) return;
        if (!rewardedRequested) {
            NoxmobiAdFetcher.build().startRewardedVideoAdFetch("YOUR_REWARDED_PLACEMENT_ID", new OnAdCacheStartListener() {
                @Override public void startSuccess() {}
                @Override public void startFailed(int code, String message) {}
            });
            // The flag is set only after startRewardedVideoAdFetch returns, so an exception from
            // the call leaves it clear.
            rewardedRequested = true;
        }
    }
}
