package com.talvirio.sdk;

import com.talvirio.sdk.ads.offline.OfflineAdManager;
import com.talvirio.sdk.crazycache.config.ConfigUpdateListener;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.crazycache.entity.ConfigRequestTempEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;
import com.talvirio.sdk.request.AdDispatcher;

/**
 * Starts caching a placement's ads. The fetch waits for the ad server's placements, then runs the
 * placement's waterfall; the listener hears whether the caching could start.
 */
public class NoxmobiAdFetcher {
    private int bannerSize = 0;

    public static NoxmobiAdFetcher build() {
        return new NoxmobiAdFetcher();
    }

    /** 0 or 1: 320x50, 2: 320x100, 3: 300x250. */
    public NoxmobiAdFetcher bannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
        return this;
    }

    /** The native template of a native unit of a banner placement; the banner view's own template is used. */
    public NoxmobiAdFetcher nativeType(int nativeType) {
        return this;
    }

    public void startBannerFetch(String placementId, OnAdCacheStartListener listener) {
        start(placementId, 4, toAdSize(bannerSize), OfflineAdManager.AdFormat.BANNER, listener);
    }

    public void startInterstitialAdFetch(String placementId, OnAdCacheStartListener listener) {
        start(placementId, 5, null, OfflineAdManager.AdFormat.INTERSTITIAL, listener);
    }

    public void startRewardedVideoAdFetch(String placementId, OnAdCacheStartListener listener) {
        start(placementId, 3, null, null, listener);
    }

    private static AdSize toAdSize(int bannerSize) {
        switch (bannerSize) {
            case 2:
                return new AdSize(320, 100);
            case 3:
                return new AdSize(300, 250);
            default:
                return new AdSize(320, 50);
        }
    }

    /** offlineFormat: the kind of offline ad the placement also stores for when the network fails; null for none. */
    private void start(final String placementId, int adType, final AdSize adSize,
                       final OfflineAdManager.AdFormat offlineFormat, final OnAdCacheStartListener listener) {
        ConfigRequestTempEntity temp = new ConfigRequestTempEntity();
        temp.setPlacementId(placementId);
        temp.setAdType(adType);
        temp.setAdSize(adSize);
        temp.setStartListener(listener);
        PlacementConfigManager.getInstance().putRequestTemp(placementId, temp);
        PlacementConfigManager.getInstance().addUpdateListener(placementId, new ConfigUpdateListener() {
            @Override
            public void onUpdateSuccess() {
                boolean started = AdDispatcher.getInstance().loadAds(placementId, adSize);
                if (offlineFormat != null) {
                    OfflineAdManager.getInstance().getOfflineAd(offlineFormat, adSize, placementId);
                }
                if (listener == null) {
                    return;
                }
                if (started) {
                    listener.startSuccess();
                } else {
                    listener.startFailed(-1, "placement not configured");
                }
            }

            @Override
            public void onUpdateFailed() {
                if (listener != null) {
                    listener.startFailed(-1, "config request failed");
                }
            }
        });
    }
}
