package com.talvirio.sdk.ads.configration;

import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.entity.AudioAd;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.entity.PlacementEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every loaded ad by its ad id (so a show or click reported by id finds its ad), the SDK's own
 * banner by placement, and the video states of the placements.
 */
public class AdPlacementManager {
    private static AdPlacementManager instance;

    private final Map<String, NoxAd> adsById = new HashMap<>();
    private final Map<String, BannerAd> savedBanners = new HashMap<>();
    private final Map<String, NativeAd> nativeByPlacement = new HashMap<>();
    private final Map<String, Integer> rewardedStates = new HashMap<>();
    private final Map<String, Integer> videoStates = new HashMap<>();

    public static synchronized AdPlacementManager getInstance() {
        if (instance == null) {
            instance = new AdPlacementManager();
        }
        return instance;
    }

    public PlacementEntity getPlacement(String placementId) {
        return PlacementConfigManager.getInstance().getPlacementEntity(placementId);
    }

    /** The placement's ad type (4 banner, 2 native, 3 rewarded, 5 interstitial, 6 audio, 7 app open), -1 if unknown. */
    public int getPlacementType(String placementId) {
        PlacementEntity placement = getPlacement(placementId);
        return placement == null ? -1 : placement.getAdType();
    }

    /** Seconds between two banners of the placement; -1 means no refresh. */
    public int getBannerRefreshFrequency(String placementId) {
        PlacementEntity placement = getPlacement(placementId);
        return placement == null ? -1 : placement.getBannerRefreshFrequency();
    }

    public synchronized void saveBannerAd(String placementId, BannerAd bannerAd) {
        savedBanners.put(placementId, bannerAd);
    }

    public synchronized BannerAd getSavedBannerAd(String placementId) {
        return savedBanners.get(placementId);
    }

    public synchronized void addBannerPlacementSourceByAdId(String adId, BannerAd ad) {
        put(adId, ad);
    }

    public synchronized void addInterstitialPlacementSourceByAdId(String adId, InterstitialAd ad) {
        put(adId, ad);
    }

    public synchronized void addRewardedVideoPlacementSource(String adId, RewardedVideoAd ad) {
        put(adId, ad);
    }

    public synchronized void addNativePlacementSourceByAdId(String adId, NativeAd ad) {
        put(adId, ad);
    }

    public synchronized void addNativePlacementSource(String placementId, NativeAd ad) {
        nativeByPlacement.put(placementId, ad);
        put(ad.getAdId(), ad);
    }

    public synchronized void addAppOpenAdPlacementSourceByAdId(String adId, AppOpenAd ad) {
        put(adId, ad);
    }

    public synchronized void addAudioAdPlacementSourceByAdId(String adId, AudioAd ad) {
        put(adId, ad);
    }

    private void put(String adId, NoxAd ad) {
        if (adId != null && ad != null) {
            adsById.put(adId, ad);
        }
    }

    public synchronized NoxAd getAdById(String adId) {
        return adId == null ? null : adsById.get(adId);
    }

    public synchronized void removeAd(String adId) {
        if (adId != null) {
            adsById.remove(adId);
        }
    }

    public synchronized void setRewardedState(String placementId, int state) {
        rewardedStates.put(placementId, state);
    }

    public synchronized void setVideoState(String placementId, int state) {
        videoStates.put(placementId, state);
    }
}
