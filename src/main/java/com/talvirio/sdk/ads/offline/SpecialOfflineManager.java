/*
 * Preloads and caches one ad per placement id from an alternative ad source, storing results in
 * per-format maps keyed by placement id; the source's network, app id and unit id come from
 * RCConfigManager. Callers start loading with loadAdByType, check readiness with isAdAvailable or
 * isMarkedAvailable, and take ads out with the pop methods or the interstitial and rewarded-video
 * show methods. loadAd records a PlacementEntity before asking the adapter, and isAdAvailable uses
 * it to learn the format, so a placement that was never loaded reports false. Consumed, stale or
 * invalid ads are replaced by null in their map, and a new load is started from the config held by
 * PlacementConfigManager. Load, show, click and error events are logged and reported through
 * FirebaseLog.
 */
package com.talvirio.sdk.ads.offline;

import android.text.TextUtils;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.mediation.OnNativeLoadListener;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.crazycache.entity.ConfigRequestTempEntity;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.export.listener.OnRewardedVideoShowListener;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.talvirio.sdk.utils.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialOfflineManager {
    /**
     * Holds at most one cached ad per placement id; a null value means the ad was taken or found
     * invalid. The same holds for nativeAds and for the interstitial and rewarded maps declared
     * further down.
     */
    private Map<String, BannerAd> bannerAds = new HashMap<>();
    private Map<String, NativeAd> nativeAds = new HashMap<>();

    /**
     * Returns null both when the placement was never filled and when its slot was cleared to null.
     */
    public BannerAd getBannerAd(String placementId) {
        return bannerAds.containsKey(placementId) ? bannerAds.get(placementId) : null;
    }

    public NativeAd getNativeAd(String placementId) {
        return nativeAds.containsKey(placementId) ? nativeAds.get(placementId) : null;
    }

    /**
     * Creates the single shared instance on first call and returns that same object afterwards, so
     * all callers share one set of cached ads.
     */
    public static SpecialOfflineManager getInstance() {
        if (instance == null) {
            instance = new SpecialOfflineManager();
        }
        return instance;
    }


    /**
     * Maps the public format to the numeric ad type used by loadAd and the adapters. Unknown
     * formats are ignored.
     */
    public void loadAdByType(OfflineAdManager.AdFormat adFormat, AdSize adSize, String placementId) {
        // Nothing is loaded unless remote config turns the feature on for this placement.
        if (!isSpecialOfflineEnabled(placementId)) {
            return;
        }
        // ad types: 2 native, 3 rewarded video, 4 banner, 5 interstitial
        switch (adFormat) {
            case BANNER:
                loadAd(placementId, adSize, 4);
                break;
            case INTERSTITIAL:
                loadAd(placementId, adSize, 5);
                break;
            case REWARD:
                loadAd(placementId, adSize, 3);
                break;
            case NATIVE:
                loadAd(placementId, adSize, 2);
                break;
            default:
                break;
        }
    }


    /**
     * Returns whether a cached ad for the placement can be shown now. It also repairs the cache:
     * an ad that fails its check is cleared and a reload is started, so a later call may return
     * true. The outcome is mirrored into availableFlags for isMarkedAvailable.
     */
    public boolean isAdAvailable(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return false;
        }
        // The format is read from the entity stored by loadAd, not from config. If loadAd never
        // got as far as storing one, this returns false and starts no reload.
        PlacementEntity placementEntity = getPlacementEntity(placementId);
        if (placementEntity == null) {
            return false;
        }
        boolean result = false;
        int adType = placementEntity.getAdType();
        switch (adType) {
            case 4: // banner
                // For banners only a non-empty ad id is checked; the adapter is not asked about
                // validity.
                NoxAd bannerAd = getBannerAd(placementId);
                if (bannerAd != null) {
                    String adId = bannerAd.getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        result = true;
                    } else {
                        // Clearing the slot before reloading keeps getBannerAd from returning this
                        // unusable ad while the new load is pending.
                        bannerAds.put(placementId, null);

                        reloadAdForPlacement(placementId);
                    }
                } else {
                    reloadAdForPlacement(placementId);
                }
                break;
            case 5: // interstitial
                NoxAd IAd = getInterstitialAd(placementId);
                if (IAd != null) {
                    String adId = IAd.getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        // For interstitials the adapter configured for this placement's source is
                        // asked whether the ad id is still showable. If there is no adapter,
                        // result stays false and the ad is discarded.
                        AbstractAdapter availableAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));
                        if (availableAdapter != null) {
                            result = availableAdapter.isAdapterInterstitialAvailable(adId);
                        }
                        // Example: the ad id is non-empty but the adapter reports it expired, so
                        // the slot is set to null, a reload starts from the stored config, and the
                        // method returns false.
                        if (!result) {
                            interstitialAds.put(placementId, null);
                            reloadAdForPlacement(placementId);
                        }
                    } else {
                        interstitialAds.put(placementId, null);
                        reloadAdForPlacement(placementId);

                    }
                } else {
                    reloadAdForPlacement(placementId);
                }
                break;
            case 2: // native
                NativeAd nativeAd = getNativeAd(placementId);
                if (nativeAd != null) {
                    // Native ads are checked by passing the whole NativeAd object to the adapter,
                    // because there is no ad-id test here.
                    AbstractAdapter availableAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));

                    if (availableAdapter != null) {
                        result = availableAdapter.isAdapterNativeAdValid(nativeAd);
                    }
                    if (!result) {
                        nativeAds.put(placementId, null);
                        reloadAdForPlacement(placementId);
                    }
                } else {
                    reloadAdForPlacement(placementId);
                }
                break;
            case 3: // rewarded video
                NoxAd rewardAd = getRewardedVideoAd(placementId);
                if (rewardAd != null) {
                    String adId = rewardAd.getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        // Rewarded video follows the same check as interstitials: the ad id must
                        // be non-empty and the adapter must report it available, otherwise the ad
                        // is dropped and reloaded.
                        AbstractAdapter availableAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));
                        if (availableAdapter != null) {
                            result = availableAdapter.isAdapterRewardedVideoAvailable(adId);
                        }
                        if (!result) {
                            rewardedVideoAds.put(placementId, null);
                            reloadAdForPlacement(placementId);
                        }
                    } else {
                        rewardedVideoAds.put(placementId, null);
                        reloadAdForPlacement(placementId);

                    }
                } else {
                    reloadAdForPlacement(placementId);
                }
                break;
            default:
                break;
        }
        Logger2.log("[SpecialOffline]" + "  work for pid:" + placementId + ",has available,adType:" + adType + ",result:" + result
        );
        // Only a true result is recorded. A false result clears any earlier flag.
        if (result) {
            availableFlags.put(placementId, true);
        } else {
            availableFlags.remove(placementId);
        }
        return result;
    }

    /**
     * Hands out a copy of the cached banner and empties the slot, so the same banner is returned
     * only once. Unlike the interstitial and rewarded pops, it starts the next banner load right
     * away.
     */
    public BannerAd popBannerAd(String placementId) {
        BannerAd result = null;
        if (bannerAds.containsKey(placementId)) {
            BannerAd bannerAd = bannerAds.get(placementId);
            if (bannerAd != null) {
                // The caller receives a clone, so the object the adapter delivered is not shared
                // with the caller after the slot is cleared.
                result = (BannerAd) bannerAd.clone();
                bannerAds.put(placementId, null);
                // The reload uses the size and type saved in PlacementConfigManager. Without a
                // saved config the slot stays empty until loadAdByType is called again.
                ConfigRequestTempEntity config = PlacementConfigManager.getInstance().getConfig(placementId);
                if (config != null) {
                    loadAd(placementId, config.getAdSize(), config.getAdType());
                }
            }

        }
        if (result != null) {
            FirebaseLog.getInstance().trackSpecialOfflineShowStart(placementId);
        }
        // A pop always clears the readiness mark, even when nothing was cached, so
        // isMarkedAvailable cannot report an ad that was already taken.
        availableFlags.remove(placementId);
        return result;

    }

    /**
     * Returns a clone of the cached interstitial and empties the slot, or null if there was none.
     * No reload is started here; showInterstitialAd starts it on close or error.
     */
    public InterstitialAd popInterstitialAd(String placementId) {
        InterstitialAd result = null;
        if (interstitialAds.containsKey(placementId)) {
            InterstitialAd interstitialAd = interstitialAds.get(placementId);
            if (interstitialAd != null) {
                result = (InterstitialAd) interstitialAd.clone();
                interstitialAds.put(placementId, null);
            }

        }

        availableFlags.remove(placementId);
        return result;

    }

    /**
     * Same as popInterstitialAd for rewarded video: the caller gets a clone, the slot is emptied,
     * and reloading is left to showRewardedVideoAd.
     */
    public RewardedVideoAd popRewardedVideoAd(String placementId) {
        RewardedVideoAd result = null;
        if (rewardedVideoAds.containsKey(placementId)) {
            RewardedVideoAd rewardedVideoAd = rewardedVideoAds.get(placementId);
            if (rewardedVideoAd != null) {
                result = (RewardedVideoAd) rewardedVideoAd.clone();
                rewardedVideoAds.put(placementId, null);
            }

        }
        availableFlags.remove(placementId);
        return result;
    }

    /**
     * Shows the cached interstitial through the source adapter and relays its events to the public
     * listener. Each event is logged and tracked, and close and error also start a new load so the
     * next show has an ad ready.
     */
    public void showInterstitialAd(String placementId, OnInterstitialShowListener listener) {
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",showInterstitialAd start");
        FirebaseLog.getInstance().trackSpecialOfflineShowStart(placementId);
        // The ad is popped before the adapter is checked, so the slot is already empty in both
        // failure branches below.
        InterstitialAd interstitialAd = popInterstitialAd(placementId);
        AbstractAdapter availableAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));
        // If nothing was cached, a load is started for the next attempt and the caller gets error
        // -1 right away.
        if (interstitialAd == null) {
            reloadInterstitialAd(placementId);
            if (listener != null) {
                listener.onInterstitialError(-1, "source is null");
            }
            return;
        }
        if (availableAdapter == null) {
            if (listener != null) {
                listener.onInterstitialError(-1, "adapter is null");
            }
            return;
        }
        // The adapter reports through the internal listener type, which is wrapped here to forward
        // each event to the public listener passed in; that listener may be null.
        availableAdapter.showAdapterInterstitialAd(interstitialAd, new com.talvirio.sdk.ads.listener.OnInterstitialShowListener() {
            @Override
            public void onInterstitialImpression() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onInterstitialImpression");
                FirebaseLog.getInstance().trackSpecialOfflineShow(placementId);
                if (listener != null) {
                    listener.onInterstitialImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onInterstitialClick");
                FirebaseLog.getInstance().trackSpecialOfflineClick(placementId);
                if (listener != null) {
                    listener.onInterstitialClick();
                }
            }

            @Override
            public void onInterstitialClose() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onInterstitialClose");
                // The reload is started before the caller is told the ad closed, so loading
                // overlaps with whatever the caller does next.
                reloadInterstitialAd(placementId);
                if (listener != null) {
                    listener.onInterstitialClose();
                }
            }

            @Override
            public void onInterstitialError(int code, String message) {

                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onInterstitialError" + " code:" + code + ",message:" + message);
                FirebaseLog.getInstance().trackSpecialOfflineShowError(placementId, code + message);
                reloadInterstitialAd(placementId);
                if (listener != null) {
                    listener.onInterstitialError(code, message);
                }
            }

        });


    }

    /**
     * Starts a new load from the placement's saved config, or does nothing if no config is stored.
     */
    private void reloadInterstitialAd(String placementId) {
        ConfigRequestTempEntity config = PlacementConfigManager.getInstance().getConfig(placementId);
        if (config != null) {

            loadAd(placementId, config.getAdSize(), config.getAdType());
        }
    }

    /**
     * Mirrors showInterstitialAd for rewarded video: pop the ad, fail with -1 if it or the adapter
     * is missing, otherwise show it and relay start, playing, finish, click, close, error and
     * reward events.
     */
    public void showRewardedVideoAd(String placementId, OnRewardedVideoShowListener listener) {
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",showRewardedVideoAd start");
        FirebaseLog.getInstance().trackSpecialOfflineShowStart(placementId);
        RewardedVideoAd rewardedVideoAd = popRewardedVideoAd(placementId);
        AbstractAdapter availableAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));
        if (rewardedVideoAd == null) {
            reloadRewardedVideoAd(placementId);
            if (listener != null) {
                listener.onRewardedVideoError(-1, "source is null");
            }
            return;
        }
        if (availableAdapter == null) {
            if (listener != null) {
                listener.onRewardedVideoError(-1, "adapter is null");
            }
            return;
        }
        availableAdapter.showAdapterRewardedVideo(rewardedVideoAd, new OnAdapterVideoShowListener() {
            @Override
            public void onVideoStart() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoStart");
                FirebaseLog.getInstance().trackSpecialOfflineShow(placementId);

                if (listener != null) {
                    listener.onRewardedVideoStart();
                }
            }

            @Override
            public void onVideoFinish() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoFinish");

                if (listener != null) {
                    listener.onRewardedVideoFinish();
                }
            }

            @Override
            public void onVideoPlaying() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoPlaying");

                if (listener != null) {
                    listener.onRewardedVideoPlaying();
                }
            }

            @Override
            public void onVideoClick() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoClick");
                FirebaseLog.getInstance().trackSpecialOfflineClick(placementId);
                if (listener != null) {
                    listener.onRewardedVideoClick();
                }
            }

            @Override
            public void onVideoClose() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoClose");
                // Closing triggers the next load so another rewarded video can be cached.
                reloadRewardedVideoAd(placementId);
                if (listener != null) {
                    listener.onRewardedVideoClose();
                }
            }

            @Override
            public void onVideoError(int code, String message) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoError" + " code:" + code + ",message:" + message);
                FirebaseLog.getInstance().trackSpecialOfflineShowError(placementId, code + message);
                reloadRewardedVideoAd(placementId);
                if (listener != null) {
                    listener.onRewardedVideoError(code, message);
                }
            }

            @Override
            public void onVideoRewarded(String unick, String placementId) {
                // Inside this callback placementId is the callback's own parameter, which hides
                // the method argument, so this log line uses the value the adapter reports.
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",onVideoRewarded");
                if (listener != null) {
                    // Only the first argument of the reward callback is passed on to the public
                    // listener.
                    listener.onRewardedVideoRewarded(unick);
                }
            }

        });

    }

    /**
     * Same behaviour as reloadInterstitialAd: it loads from the saved config or does nothing when
     * there is none.
     */
    private void reloadRewardedVideoAd(String placementId) {
        ConfigRequestTempEntity config = PlacementConfigManager.getInstance().getConfig(placementId);
        if (config != null) {
            loadAd(placementId, config.getAdSize(), config.getAdType());
        }
    }

    /**
     * Interstitial and rewarded caches, keyed and cleared the same way as the banner and native
     * maps above.
     */
    private Map<String, InterstitialAd> interstitialAds = new HashMap<>();
    private Map<String, RewardedVideoAd> rewardedVideoAds = new HashMap<>();

    public InterstitialAd getInterstitialAd(String placementId) {
        return interstitialAds.containsKey(placementId) ? interstitialAds.get(placementId) : null;
    }

    public RewardedVideoAd getRewardedVideoAd(String placementId) {
        return rewardedVideoAds.containsKey(placementId) ? rewardedVideoAds.get(placementId) : null;
    }


    /**
     * Central load path used by every entry point and reload. It builds a placement entity and an
     * ad unit from remote-config values, initialises the source adapter, and then calls the
     * format-specific loader, which fills the matching map asynchronously.
     */
    private void loadAd(String placementId, AdSize adSize, int adType) {
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",start load ad");
        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        PlacementEntity placementEntity = createPlacementEntity(placementId, adType);
        String networkAppId = RCConfigManager.getInstance().getSpecialOfflineAppId(placementId);
        String sourceUnitId = RCConfigManager.getInstance().getSpecialOfflineSourceId(placementId);
        AdUnitEntity adUnitEntity = createAdUnitEntity(placementId, networkAppId, sourceUnitId, adType);
        AbstractAdapter adSourceAbstractAdapter = AdUnitManager.getInstance().getAvailableAdapter(RCConfigManager.getInstance().getSpecialOfflineSource(placementId));
        // If there is no main context or no adapter for the configured source, it returns without
        // tracking a request and without storing the placement entity.
        if (mainContext == null) {
            return;
        }
        if (adSourceAbstractAdapter == null) {
            return;
        }

        // Request tracking uses -1 when a request starts; the loaders below report 1 on success
        // and 0 on failure.
        FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, -1, "");
        // The entity is stored before the request finishes, so isAdAvailable knows the format even
        // while the load is still pending. A later load replaces the entry.
        placementEntities.put(placementId, placementEntity);
        // The adapter is initialised for this placement on every load, before its format-specific
        // load method is called.
        adSourceAbstractAdapter.initAdapter(placementId, mainContext, adUnitEntity, null);
        switch (adType) {
            case 2: // native
                loadNativeAd(adSourceAbstractAdapter, adUnitEntity, adSize, placementEntity);
                break;
            case 3: // rewarded video
                loadRewardedVideoAd(adSourceAbstractAdapter, adUnitEntity, adSize, placementEntity);
                break;
            case 4: // banner
                loadBannerAd(adSourceAbstractAdapter, adUnitEntity, adSize, placementEntity);
                break;
            case 5: // interstitial
                loadInterstitialAd(adSourceAbstractAdapter, adUnitEntity, adSize, placementEntity);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each placement id to the PlacementEntity from its latest load; isAdAvailable uses it to
     * find the ad type.
     */
    private Map<String, PlacementEntity> placementEntities = new HashMap<>();
    /**
     * Holds true for placements whose last isAdAvailable check passed. Entries are removed when a
     * check fails or an ad is popped.
     */
    private Map<String, Boolean> availableFlags = new HashMap<>();

    private PlacementEntity getPlacementEntity(String placementId) {
        if (placementEntities.containsKey(placementId)) {
            return placementEntities.get(placementId);
        }
        return null;
    }

    /**
     * Requests native ads and caches only the first ad delivered. A null or empty list leaves the
     * slot as it was and is not tracked as success. A failure is tracked but leaves any older
     * cached ad in place.
     */
    private void loadNativeAd(AbstractAdapter adSourceAbstractAdapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity) {
        String placementId = placementEntity.getPlacementId();
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadNaitveAd start");
        adSourceAbstractAdapter.loadAdapterNativeAd(adUnitEntity, adSize, placementEntity, -1,new OnNativeLoadListener() {
            @Override
            public void onNativeLoadSuccess(List<NativeAd> ads) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadNaitveAd success");
                if (ads != null && ads.size() > 0) {

                    nativeAds.put(placementId, ads.get(0));
                    FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 1, "");
                }
            }

            @Override
            public void onNativeLoadFailed(int code, String message) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadNaitveAd faild code:" + code + ",message:" + message);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 0, code + message);
            }
        });
    }

    /**
     * Caches the rewarded video the adapter delivers, replacing any ad already in the slot. A
     * failure is only logged and tracked, and the slot is not touched.
     */
    private void loadRewardedVideoAd(AbstractAdapter adSourceAbstractAdapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity) {
        String placementId = placementEntity.getPlacementId();
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadRewardedVideoAd start");
        adSourceAbstractAdapter.loadAdapterRewardedVideo(adUnitEntity, adSize, placementEntity, new OnRewardedVideoLoadListener() {
            @Override
            public void onLoadSuccess(RewardedVideoAd ad) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadRewardedVideoAd success");
                rewardedVideoAds.put(placementId, ad);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 1, "");
            }

            @Override
            public void onLoadFailed(int code, String message) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadRewardedVideoAd failed code:" + code + ",message:" + message);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 0, code + message);
            }

        });
    }


    /**
     * Requests a banner and caches it with the requested size attached. The same listener later
     * carries banner impression and click events, which are forwarded to whatever banner show
     * listener MainContext holds for the placement at that moment.
     */
    private void loadBannerAd(AbstractAdapter adSourceAbstractAdapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity) {
        SizeUtils.validate(adSize);
        String placementId = placementEntity.getPlacementId();
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadBannerAd start");
        adSourceAbstractAdapter.loadAdapterBannerAd(adUnitEntity, adSize, placementEntity, null, new OnBannerAdListener() {
            @Override
            public void onAdLoaded(BannerAd bannerAd) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadBannerAd onAdLoaded");
                // A null banner is still put into the map below; it then reads as empty and leads
                // isAdAvailable to reload.
                if (bannerAd != null) {
                    bannerAd.setAdSize(adSize);
                }
                bannerAds.put(placementId, bannerAd);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 1, "");

            }

            @Override
            public void onAdError(int code, String message) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadBannerAd onAdError code:" + code + ",message:" + message);
                // Banner load errors are tracked as show errors and forwarded to the caller's
                // banner show listener, not only logged as a failed request.
                FirebaseLog.getInstance().trackSpecialOfflineShowError(placementId, code + message);
                OnBannerShowListener onBannerShowListener = findBannerShowListener(placementId);
                if (onBannerShowListener != null) {
                    onBannerShowListener.onBannerError(code, message);
                }
            }

            @Override
            public void onAdImpression() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadBannerAd onAdImpression");
                FirebaseLog.getInstance().trackSpecialOfflineShow(placementId);

                OnBannerShowListener onBannerShowListener = findBannerShowListener(placementId);
                if (onBannerShowListener != null) {
                    onBannerShowListener.onBannerImpression();
                }
            }

            @Override
            public void onAdClick() {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadBannerAd onAdClick");
                FirebaseLog.getInstance().trackSpecialOfflineClick(placementId);

                OnBannerShowListener onBannerShowListener = findBannerShowListener(placementId);
                if (onBannerShowListener != null) {
                    onBannerShowListener.onBannerClick();
                }
            }
        });
    }

    /**
     * Looks up the banner show listener at event time, so a listener registered after the load
     * started still receives the event. It returns null when there is no main context.
     */
    private OnBannerShowListener findBannerShowListener(String placementId) {
        OnBannerShowListener result = null;
        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        if (mainContext != null) {
            result = mainContext.getBannerShowListener(placementId);

        }
        return result;
    }


    /**
     * Caches the interstitial the adapter delivers, replacing any ad already in the slot; failures
     * are tracked with code 0 and the message.
     */
    private void loadInterstitialAd(AbstractAdapter adSourceAbstractAdapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity) {
        String placementId = placementEntity.getPlacementId();
        Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadInterstitialAd start");

        adSourceAbstractAdapter.loadAdapterInterstitialAd(adUnitEntity, adSize, placementEntity, new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadInterstitialAd success");
                interstitialAds.put(placementId, interstitialAd);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 1, "");
            }

            @Override
            public void onInterstitialLoadFailed(int code, String message) {
                Logger2.log("[SpecialOffline]" + " ,work for pid:" + placementId + ",loadInterstitialAd failed code:" + code + ",message:" + message);
                FirebaseLog.getInstance().trackSpecialOfflineRequest(placementId, 0, code + message);

            }
        });
    }

    /**
     * Reload used by isAdAvailable. Like the other reload helpers, it does nothing when no config
     * is stored for the placement.
     */
    private void reloadAdForPlacement(String placementId) {
        ConfigRequestTempEntity config = PlacementConfigManager.getInstance().getConfig(placementId);
        if (config != null) {
            loadAd(placementId, config.getAdSize(), config.getAdType());

        }
    }

    /**
     * Builds the ad unit description handed to the adapter from the remote-config app id and unit
     * id plus the global banner auto-refresh options.
     */
    private AdUnitEntity createAdUnitEntity(String placementId, String networkAppId, String sourceUnitId, int adType) {
        AdUnitEntity result = new AdUnitEntity();
        // The placement id is stored as the ad source, and the source unit id fills both the
        // source id and the ad unit id.
        result.setAdSource(placementId);
        result.setSourceId(sourceUnitId);
        result.setNetworkAppId(networkAppId);
        result.setAdUnitId(sourceUnitId);
        result.setType(adType);
        result.setAdUnitType(adType);
        // Both auto-refresh flags come from the SDK's global options, so they are the same for
        // every placement.
        result.setBannerAutoRefreshSupport(Noxmobi.getInstance().getNoxmobiOptions().isBannerAutoRefresh());
        result.setThirdBannerAutoRefreshSupport(Noxmobi.getInstance().getNoxmobiOptions().isThirdBannerAutoRefresh());


        return result;

    }

    /**
     * Builds the minimal entity this class needs: placement id and numeric ad type, with no other
     * fields set.
     */
    private PlacementEntity createPlacementEntity(String placementId, int adType) {
        PlacementEntity placementEntity = new PlacementEntity();
        placementEntity.setPlacementId(placementId);
        placementEntity.setAdType(adType);
        return placementEntity;
    }


    /**
     * Shared instance returned by getInstance; it is null until the first call.
     */
    private static SpecialOfflineManager instance;

    private boolean isSpecialOfflineEnabled(String placementId) {
        return RCConfigManager.getInstance().isSpecialOfflineEnable(placementId);
    }

    /**
     * Returns the flag recorded by the last isAdAvailable call without checking the adapter or
     * reloading. It is true only if that check passed and no pop has cleared it since. Absent or
     * null entries read as false.
     */
    public boolean isMarkedAvailable(String placementId) {
        if (availableFlags.containsKey(placementId)) {

            Object available = availableFlags.get(placementId);
            if (available != null) {
                try {
                    // The stored Boolean is unboxed here; a false value is removed so that only
                    // true entries stay in the map.
                    boolean result = (boolean) available;
                    if (!result) {
                        availableFlags.remove(placementId);
                    }

                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return false;
    }
}
