package com.talvirio.sdk.request;

import android.content.Context;

import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsShowListener;
import com.talvirio.sdk.export.listener.OnAdCacheStartListener;

/** Caches and shows the app-open ads of a placement through the waterfall. */
public class AppOpenAdsDispatcher {
    private static AppOpenAdsDispatcher instance;

    public static synchronized AppOpenAdsDispatcher getInstance() {
        if (instance == null) {
            instance = new AppOpenAdsDispatcher();
        }
        return instance;
    }

    public void loadAds(Context context, String placementId, OnAdCacheStartListener listener) {
        boolean started = AdDispatcher.getInstance().loadAds(placementId, null);
        if (listener == null) {
            return;
        }
        if (started) {
            listener.startSuccess();
        } else {
            listener.startFailed(-1, "placement not configured");
        }
    }

    public boolean isAvailable(String placementId) {
        return CachePool.getInstance().peek(placementId) instanceof AppOpenAd;
    }

    public void showAds(final String placementId, final OnAppOpenAdsShowListener listener) {
        NoxAd ad = CachePool.getInstance().poll(placementId);
        AbstractAdapter adapter = ad == null ? null : AdUnitManager.getInstance().getAvailableAdapter(ad.getNetworkSourceName());
        if (!(ad instanceof AppOpenAd) || adapter == null) {
            if (listener != null) {
                listener.onAppOpenAdsError(-1, "no fill");
            }
            loadAds(null, placementId, null);
            return;
        }
        adapter.showAdapterAppOpenAd((AppOpenAd) ad, new OnAppOpenAdsShowListener() {
            @Override
            public void onAppOpenAdsImpression() {
                if (listener != null) listener.onAppOpenAdsImpression();
            }

            @Override
            public void onAppOpenAdsClick() {
                if (listener != null) listener.onAppOpenAdsClick();
            }

            @Override
            public void onAppOpenAdsClose() {
                loadAds(null, placementId, null);
                if (listener != null) listener.onAppOpenAdsClose();
            }

            @Override
            public void onAppOpenAdsError(int code, String msg) {
                loadAds(null, placementId, null);
                if (listener != null) listener.onAppOpenAdsError(code, msg);
            }
        });
    }
}
