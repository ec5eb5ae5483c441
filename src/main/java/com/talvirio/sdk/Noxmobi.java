package com.talvirio.sdk;

import com.talvirio.sdk.ads.AdEventTracker;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.offline.OfflineAdManager;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.export.listener.OnWaitListener;
import com.talvirio.sdk.log.ReportManager;
import com.talvirio.sdk.request.AdDispatcher;
import com.talvirio.sdk.request.CachePool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's face to the app: is an ad of a placement ready, wait for one, show an interstitial or
 * a rewarded video. A shown ad leaves the cache and the placement's waterfall runs again.
 */
public class Noxmobi {
    private static Noxmobi instance;
    private final NoxmobiOptions options = new NoxmobiOptions();
    private final Map<String, AdDispatcher.Listener> waitListeners = new HashMap<>();

    public static synchronized Noxmobi getInstance() {
        if (instance == null) {
            instance = new Noxmobi();
        }
        return instance;
    }

    public NoxmobiOptions getNoxmobiOptions() {
        return options;
    }

    /** A network ad is cached, or the placement's offline ad is stored and may show. */
    public boolean hasAvailableAdSource(String placementId) {
        return CachePool.getInstance().peek(placementId) != null || OfflineAdManager.getInstance().isReady(placementId);
    }

    /** Calls the listener once, when the next ad of the placement is cached. */
    public synchronized void waitAdCacheForSuccess(final String placementId, final OnWaitListener listener) {
        removeWaitAdCacheListener(placementId);
        AdDispatcher.Listener wait = new AdDispatcher.Listener() {
            @Override
            public void onAdCached(String id) {
                removeWaitAdCacheListener(id);
                if (listener != null) {
                    listener.waitBack(id);
                }
            }

            @Override
            public void onNoFill(String id) {
            }
        };
        waitListeners.put(placementId, wait);
        AdDispatcher.getInstance().addListener(placementId, wait);
    }

    public synchronized void removeWaitAdCacheListener(String placementId) {
        AdDispatcher.Listener wait = waitListeners.remove(placementId);
        if (wait != null) {
            AdDispatcher.getInstance().removeListener(placementId, wait);
        }
    }

    public void showInterstitialAd(final String placementId,
                                   final com.talvirio.sdk.export.listener.OnInterstitialShowListener listener) {
        NoxAd ad = CachePool.getInstance().poll(placementId);
        AbstractAdapter adapter = ad == null ? null : AdUnitManager.getInstance().getAvailableAdapter(ad.getNetworkSourceName());
        if (!(ad instanceof InterstitialAd) || adapter == null) {
            AdDispatcher.getInstance().reload(placementId);
            // Without a network ad, the stored offline ad of the placement shows, if there is one.
            if (OfflineAdManager.getInstance().isReady(placementId)) {
                OfflineAdManager.getInstance().showInterstitialAd(placementId, listener);
                return;
            }
            if (listener != null) {
                listener.onInterstitialError(-1, "no fill");
            }
            return;
        }
        adapter.showAdapterInterstitialAd((InterstitialAd) ad, new OnInterstitialShowListener() {
            @Override
            public void onInterstitialImpression() {
                if (listener != null) listener.onInterstitialImpression();
            }

            @Override
            public void onInterstitialClick() {
                if (listener != null) listener.onInterstitialClick();
            }

            @Override
            public void onInterstitialClose() {
                AdDispatcher.getInstance().reload(placementId);
                if (listener != null) listener.onInterstitialClose();
            }

            @Override
            public void onInterstitialError(int errorCode, String message) {
                AdDispatcher.getInstance().reload(placementId);
                if (listener != null) listener.onInterstitialError(errorCode, message);
            }
        });
    }

    public void showRewardedVideoAd(final String placementId, final OnRewardedVideoShowListener listener) {
        NoxAd ad = CachePool.getInstance().poll(placementId);
        AbstractAdapter adapter = ad == null ? null : AdUnitManager.getInstance().getAvailableAdapter(ad.getNetworkSourceName());
        if (!(ad instanceof RewardedVideoAd) || adapter == null) {
            AdDispatcher.getInstance().reload(placementId);
            if (listener != null) {
                listener.onRewardedVideoError(-1, "no fill");
            }
            return;
        }
        adapter.showAdapterRewardedVideo((RewardedVideoAd) ad, new OnAdapterVideoShowListener() {
            @Override
            public void onVideoStart() {
                if (listener != null) listener.onRewardedVideoStart();
            }

            @Override
            public void onVideoPlaying() {
                if (listener != null) listener.onRewardedVideoPlaying();
            }

            @Override
            public void onVideoClick() {
                if (listener != null) listener.onRewardedVideoClick();
            }

            @Override
            public void onVideoFinish() {
                if (listener != null) listener.onRewardedVideoFinish();
            }

            @Override
            public void onVideoRewarded(String unick, String pid) {
                if (listener != null) listener.onRewardedVideoRewarded(unick);
            }

            @Override
            public void onVideoClose() {
                AdDispatcher.getInstance().reload(placementId);
                if (listener != null) listener.onRewardedVideoClose();
            }

            @Override
            public void onVideoError(int code, String message) {
                AdDispatcher.getInstance().reload(placementId);
                if (listener != null) listener.onRewardedVideoError(code, message);
            }
        });
    }


    /** The SDK's own ad was seen: reported to the ad server. */
    public void adImpression(NoxAd ad) {
        AdEventTracker.getInstance().trackAd(ad);
    }

    /** The SDK's own ad was clicked: reported to the ad server. */
    public void adClick(NoxAd ad) {
        if (ad == null) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pid", ad.getPlacementId());
            params.put("adId", ad.getAdId());
            params.put("source", ad.getNetworkSourceName());
            ReportManager.getInstance().reportEvent("ad_click", params);
        } catch (Exception ignored) {
        }
    }
}
