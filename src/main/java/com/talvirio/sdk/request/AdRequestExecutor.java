/*
 * Runs one ad-unit load for a placement and reports the result through RequestCallback. load()
 * stores the start time, timeout, request mode, placement id, unit and position in instance
 * fields, checks the placement filter, then routes by the placement's ad type to a per-format
 * loader. Each loader hands the unit to an adapter with a listener. On success the listener stamps
 * the ad's type, checks the cache or loop limit for the current mode, registers the ad by id with
 * AdPlacementManager, adds it to CachePool and calls onSuccess. Failures go through
 * trackLoadFailure. Every adapter answer zeroes timeout, and after cancel() answers only set
 * finished.
 */
package com.talvirio.sdk.request;

import android.text.TextUtils;

import com.talvirio.sdk.PlacementFilter;
import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.entity.AudioAd;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.OnAudioLoadListener;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.AdapterInvokeProxy;
import com.talvirio.sdk.ads.mediation.OnNativeLoadListener;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsLoadListener;
import com.talvirio.sdk.common.util.DebugLog;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.internal.utils.TimeUtil;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AdSource;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeShowListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.other.FirebaseLog;

import java.util.List;

/**
 * One instance holds the state of one request, and every listener created by its loaders reads and
 * writes these fields. A later load() on the same instance overwrites them while answers from an
 * earlier call may still be pending.
 */
public class AdRequestExecutor {
    /**
     * Set by cancel() and checked by each adapter answer right after timeout is zeroed. Nothing in
     * this class clears it, so once cancelled the instance keeps dropping results.
     */
    private boolean cancelled = false;
    /**
     * Wall-clock milliseconds recorded by load(). It is the base for every consumeTime sent to
     * tracking and for isTimedOut.
     */
    private long startTime = 0;
    /**
     * Copied from the unit in load() and set to 0 by every adapter answer, success or failure. A
     * value of 0 or less makes isTimedOut return false.
     */
    private int timeout = 0;
    /**
     * Picks which pool limit a loaded ad is checked against: 1 checks the cache count, 0 checks
     * the loop count, and any other value skips both checks.
     */
    private int requestMode = 1;
    private AdUnitEntity adUnitEntity;
    private String placementId = null;
    /**
     * Becomes true only when an answer arrives after cancel() or when a pool limit is already
     * reached. A normal success or failure leaves it unchanged.
     */
    private boolean finished = false;
    private int count = 0;

    /**
     * Read by loadAudioAd and loadAppOpenAd, which have no position parameter. Those two must be
     * reached through load() for it to be current.
     */
    private int position = 0;
    /**
     * load ads
     */
    public void load(int requestMode, MainContext context, AdUnitEntity adUnitEntity, AdSize adSize,
                     PlacementEntity placementEntity, int position, RequestCallback callback) {
        // Rejecting here happens before any field is written, so the previous request's start
        // time, mode and placement id stay in place.
        if (placementEntity == null || adUnitEntity == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // The fields are written before the filter check, so a filtered unit still updates them.
        // In that case no adapter answer ever zeroes timeout, and isTimedOut can later turn true
        // for a request that already reported failure.
        startTime = System.currentTimeMillis();
        timeout = adUnitEntity.getTimeout();
        this.requestMode = requestMode;
        placementId = placementEntity.getPlacementId();
        this.adUnitEntity = adUnitEntity;
        // This copy is the only position that loadAudioAd and loadAppOpenAd see.
        this.position = position;
        // Skip ad sources that are filtered out for this placement
        if (PlacementFilter.getInstance().isFiltered(placementEntity.getPlacementId(), adUnitEntity.getAdSource())){
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Ad types map as 4 banner, 2 native, 3 rewarded video, 5 interstitial, 6 audio and 7 app
        // open. Any other value runs no loader, and the callback is never invoked.
        int adType = placementEntity.getAdType();
        switch (adType) {
            case 4:
                loadAd(context, adUnitEntity, adSize, placementEntity, position, callback);
                break;
            case 2:
                // Flag 1 makes the native loader pool the ad with the given position.
                loadNativeAd(1, context, adUnitEntity, adSize, placementEntity, position, callback);
                break;
            case 3:
                loadRewardedVideoAd(context, adUnitEntity, adSize, placementEntity, position, callback);
                break;
            case 5:
                loadInterstitialAd(context, adUnitEntity, adSize, placementEntity, position, callback);
                break;
            case 6:
                loadAudioAd(context, adUnitEntity, adSize, placementEntity, callback);
                break;
            case 7:
                loadAppOpenAd(context, adUnitEntity, adSize, placementEntity, callback);
                break;
        }
    }

    /**
     * Public entry for banner placements. Called directly, it relies on fields such as startTime
     * and requestMode that only load() sets.
     */
    public void loadAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, int position, RequestCallback callback) {
        if (adUnitEntity == null || placementEntity == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        // Native-type units are loaded as native banners
        if (adUnitEntity.getType() == 2) {
            // Flag 2 makes the native loader pool the ad without a position argument, like a
            // banner.
            loadNativeAd(2, context, adUnitEntity, adSize, placementEntity, position, callback);
        } else {
            loadBannerAd(context, adUnitEntity, adSize, placementEntity, position, callback);
        }
    }

    /**
     * Banner loads go through AdapterInvokeProxy, but the adapter is looked up first only to
     * decide whether the load can run at all. The listener forwards success to handleBannerLoaded,
     * routes failure through trackLoadFailure, and passes click and impression to the app's banner
     * show listener.
     */
    private void loadBannerAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, int position, RequestCallback callback) {
        final String adSource = adUnitEntity.getAdSource();
        final String placementId = placementEntity.getPlacementId();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        // These unit values are captured as finals for the listener and passed to tracking
        // unchanged.
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String configSessionId = placementEntity.getConfigSessionId();
        // A null adapter for this ad source ends the request with onFailure and no tracking
        // events.
        AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        if (adapter != null) {
            Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "banner load start");
            // Action code 3000 marks the start of the load, and handleBannerLoaded logs 3001 on
            // success with the same ids.
            MediationActionLog.getInstance().mediationActionLog(3000,
                    AdSource.getAdSourceFlag(adSource), placementId, adUnitId, networkAppId,
                    bidRequestId, configSessionId);
            // The request is tracked with status -1 before the result is known. A later call
            // records 1 on success or 0 with a reason on failure.
            FirebaseLog.getInstance().trackSDKRequestNew(placementId, adSource, networkAppId, adUnitId, -1, "");
            AdapterInvokeProxy.getInstance().loadBannerAd(context, adSize, placementEntity,
                    adUnitEntity, new OnBannerAdListener() {
                @Override
                public void onAdLoaded(BannerAd bannerAd) {
                    handleBannerLoaded(bannerAd, adSource, placementId, adUnitId,
                            networkAppId, bidRequestId, configSessionId,
                            loopName, cacheName, cacheType, loopTime, adUnitEntity, adSize, placementEntity, callback);
                }
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    // timeout is zeroed before the cancel check, so isTimedOut stops reporting for
                    // this request whether or not the result is used.
                    timeout = 0;
                    // A cancelled request only marks itself finished. It neither calls back nor
                    // records the failure in tracking.
                    if (cancelled) {
                        setFinished(true);
                        return;
                    }
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "banner load error,code:" + errorCode + ",message:" + errorMsg);
                    trackLoadFailure(errorCode, errorMsg,
                            callback, placementId, adSource, adUnitId,
                            networkAppId, loopName, cacheName, cacheType, loopTime);
                }
                @Override
                public void onAdClick() {
                    // Clicks are forwarded only when a default MainContext exists. Without one the
                    // event is dropped.
                    MainContext mainContext = (MainContext) ContextProxy
                            .getDefaultContext();
                    if (mainContext == null) {
                        return;
                    }
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "banner click");
                    // This reads the instance field rather than the captured local, so it uses the
                    // placement id from the most recent load() on this executor.
                    OnBannerShowListener bannerShowListener = mainContext.getBannerShowListener(AdRequestExecutor.this.placementId);
                    if (bannerShowListener != null) {
                        bannerShowListener.onBannerClick();
                    }
                }

                @Override
                public void onAdImpression() {
                    MainContext mainContext = (MainContext) ContextProxy
                            .getDefaultContext();
                    if (mainContext == null) {
                        return;
                    }
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "banner impression");
                    OnBannerShowListener bannerShowListener = mainContext.getBannerShowListener(AdRequestExecutor.this.placementId);
                    if (bannerShowListener != null) {
                        bannerShowListener.onBannerImpression();
                    }
                }
            });
        } else {
            // When cancelled, this branch returns without calling back and without changing
            // finished.
            timeout = 0;
            if (cancelled) {
                return;
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    public void loadInterstitialAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, int position, RequestCallback callback) {
        final String placementId = placementEntity.getPlacementId();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        final String adSource = adUnitEntity.getAdSource();
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "interstitial load start");
        // No null check comes first. Callers must pass non-null entities, which load() makes sure
        // of.
        AdapterInvokeProxy.getInstance().loadInterstitialAd(context, placementEntity,
                adUnitEntity, new OnInterstitialLoadListener() {
                    @Override
                    public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                        // Success is tracked before the cancel and null checks, so a result that
                        // is later dropped is still recorded as a success with its consume time.
                        long consumeTime = System.currentTimeMillis() - getStartTime();
                        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                                1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
                        Log.log("[AdRequestExecutor]", "loadInterstitial load  success");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        // A success with a null ad is reported to the caller as a failure, after
                        // it has already been tracked as a success.
                        if (interstitialAd == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                        String adId = interstitialAd.getAdId();
                        String networkSourceName = interstitialAd.getNetworkSourceName();
                        // An empty id or network name is only logged. The ad is still registered
                        // under that id and pooled.
                        if (TextUtils.isEmpty(adId)) {
                            DebugLog.log("adId must not be null,check that if you generate or not!");
                        }
                        if (TextUtils.isEmpty(networkSourceName)) {
                            DebugLog.log("networkSourceName must not be null,check that if you generate or not!");
                        }
                        // The type is stamped before the limit checks, so a dropped ad is stamped
                        // as well.
                        interstitialAd.setAdType(5);
                        // Stop once the pool for this placement has reached its limit
                        if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                                PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // In loop mode, with a loop limit of 2 and a loop count of 2, the ad is
                        // dropped, finished becomes true, and the callback is not invoked at all.
                        if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) >=
                                PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // The ad is registered by id before it enters the pool, so anything that
                        // reads it from the pool can resolve its id.
                        AdPlacementManager.getInstance().addInterstitialPlacementSourceByAdId(adId, interstitialAd);
                        // The pool slot uses the cache pool flag and sort position of the unit,
                        // plus the caller's position.
                        CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                position, adUnitEntity.getSortPosition(), interstitialAd);
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "interstitial load success");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onInterstitialLoadFailed(int errorCode, String errorMsg) {
                        Log.log("[AdRequestExecutor]", "loadInterstitial load  failed");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "interstitial load failed,code:" + errorCode + ",message:" + errorMsg);
                        trackLoadFailure(errorCode, errorMsg, callback,
                                placementId, adSource,
                                adUnitId, networkAppId,
                                loopName, cacheName, cacheType, loopTime);

                    }
                });
    }

    /**
     * Same flow as loadInterstitialAd for rewarded video, stamped with ad type 3.
     */
    public void loadRewardedVideoAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, int position, RequestCallback callback) {
        final String placementId = placementEntity.getPlacementId();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        final String adSource = adUnitEntity.getAdSource();
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "reward load start");
        // Same listener shape as the interstitial loader, with the rewarded-video listener
        // interface.
        AdapterInvokeProxy.getInstance().loadRewardedVideoAd(context, placementEntity,
                adUnitEntity, new OnRewardedVideoLoadListener() {
                    @Override
                    public void onLoadSuccess(RewardedVideoAd rewardedVideoAd) {
                        long consumeTime = System.currentTimeMillis() - getStartTime();
                        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                                1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        if (rewardedVideoAd == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                        String adId = rewardedVideoAd.getAdId();
                        String networkSourceName = rewardedVideoAd.getNetworkSourceName();
                        if (TextUtils.isEmpty(adId)) {
                            DebugLog.log("adId must not be null,check that if you generate or not!");
                        }
                        if (TextUtils.isEmpty(networkSourceName)) {
                            DebugLog.log("networkSourceName must not be null,check that if you generate or not!");
                        }
                        rewardedVideoAd.setAdType(3);
                        // The cache check stops at or above the limit, like the interstitial,
                        // audio and app open loaders. The loop check stops only when the count equals it.
                        if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                                PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // With a loop limit of 2, a loop count of 2 stops here, but a count of 3
                        // goes on to the pool.
                        if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) ==
                                PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // The rewarded ad is registered through addRewardedVideoPlacementSource,
                        // keyed by adId like the other formats.
                        AdPlacementManager.getInstance().addRewardedVideoPlacementSource(adId, rewardedVideoAd);
                        CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                position, adUnitEntity.getSortPosition(), rewardedVideoAd);
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "reward load success");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMsg) {
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "reward load failed,code:" + errorCode + ",message:" + errorMsg);
                        trackLoadFailure(errorCode, errorMsg, callback,
                                placementId, adSource,
                                adUnitId, networkAppId,
                                loopName, cacheName, cacheType, loopTime);
                    }
                });
    }

    /**
     * Same flow as loadInterstitialAd for audio ads, stamped with ad type 6. The pool position
     * comes from the field set in load().
     */
    private void loadAudioAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, RequestCallback callback) {
        final String placementId = placementEntity.getPlacementId();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        final String adSource = adUnitEntity.getAdSource();
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "audio ad load start");
        // Unlike the interstitial and rewarded loaders, the audio load also passes adSize to the
        // proxy.
        AdapterInvokeProxy.getInstance().loadAudioAd(context, placementEntity,
                adUnitEntity, adSize, new OnAudioLoadListener() {
                    @Override
                    public void onLoadSuccess(AudioAd audioAd) {
                        long consumeTime = System.currentTimeMillis() - getStartTime();
                        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                                1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
                        Log.log("[AdRequestExecutor]", "loadAudioAd load  success");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        if (audioAd == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                        String adId = audioAd.getAdId();
                        String networkSourceName = audioAd.getNetworkSourceName();
                        if (TextUtils.isEmpty(adId)) {
                            DebugLog.log("adId must not be null,check that if you generate or not!");
                        }
                        if (TextUtils.isEmpty(networkSourceName)) {
                            DebugLog.log("networkSourceName must not be null,check that if you generate or not!");
                        }
                        audioAd.setAdType(6);
                        if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                                PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // Example: in mode 0 with a loop limit of 1, any loop count of 1 or more
                        // drops the ad and sets finished.
                        if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) >=
                                PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        AdPlacementManager.getInstance().addAudioAdPlacementSourceByAdId(adId, audioAd);
                        // position here is the instance field, so a direct call that bypasses
                        // load() pools with whatever position the last load() stored.
                        CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                position, adUnitEntity.getSortPosition(), audioAd);
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "audio ad load success");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMsg) {
                        Log.log("[AdRequestExecutor]", "loadAudioAd load  failed");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "audio ad load failed,code:" + errorCode + ",message:" + errorMsg);
                        trackLoadFailure(errorCode, errorMsg, callback,
                                placementId, adSource,
                                adUnitId, networkAppId,
                                loopName, cacheName, cacheType, loopTime);
                    }
                });
    }

    /**
     * Same flow as loadInterstitialAd for app open ads, stamped with ad type 7. The pool position
     * comes from the field set in load().
     */
    private void loadAppOpenAd(MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, RequestCallback callback) {
        final String placementId = placementEntity.getPlacementId();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        final String adSource = adUnitEntity.getAdSource();
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "appopen ad load start");
        // adSize is passed to the proxy, as in the audio loader.
        AdapterInvokeProxy.getInstance().loadAppOpenAd(context, placementEntity,
                adUnitEntity, adSize, new OnAppOpenAdsLoadListener() {
                    @Override
                    public void onAppOpenAdsLoadSuccess(AppOpenAd appOpenAd) {
                        long consumeTime = System.currentTimeMillis() - getStartTime();
                        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                                1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
                        Log.log("[AdRequestExecutor]", "loadAppOpenAd load  success");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        if (appOpenAd == null) {
                            if (callback != null) {
                                callback.onFailure();
                            }
                            return;
                        }
                        String adId = appOpenAd.getAdId();
                        String networkSourceName = appOpenAd.getNetworkSourceName();
                        if (TextUtils.isEmpty(adId)) {
                            DebugLog.log("adId must not be null,check that if you generate or not!");
                        }
                        if (TextUtils.isEmpty(networkSourceName)) {
                            DebugLog.log("networkSourceName must not be null,check that if you generate or not!");
                        }
                        appOpenAd.setAdType(7);
                        if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                                PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        // Loop mode uses the same at-or-above test as the interstitial and audio
                        // loaders.
                        if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) >=
                                PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
                            setFinished(true);
                            return;
                        }
                        AdPlacementManager.getInstance().addAppOpenAdPlacementSourceByAdId(adId, appOpenAd);
                        // The pool position again comes from the field written by load().
                        CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                position, adUnitEntity.getSortPosition(), appOpenAd);
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "appopen ad load success");
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onAppOpenAdsLoadFailed(int errorCode, String errorMsg) {
                        Log.log("[AdRequestExecutor]", "loadAppOpenAd load  failed");
                        timeout = 0;
                        if (cancelled) {
                            setFinished(true);
                            return;
                        }
                        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "appopen ad load failed,code:" + errorCode + ",message:" + errorMsg);
                        trackLoadFailure(errorCode, errorMsg, callback,
                                placementId, adSource,
                                adUnitId, networkAppId,
                                loopName, cacheName, cacheType, loopTime);
                    }
                });
    }

    /**
     * nativeFlag 1 comes from native placements and 2 from native units in banner placements. It
     * changes only the pool call and the log text. Unlike the other loaders, this one talks to the
     * adapter directly: it initialises the adapter, registers template state events, then loads.
     */
    public void loadNativeAd(int nativeFlag, MainContext context, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, int position,
                             RequestCallback callback) {
        Log.log("[AdRequestExecutor]", "start native cache load,nativeFlag:" + nativeFlag);
        if (adUnitEntity == null || placementEntity == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        final String placementId = placementEntity.getPlacementId();
        final String adSource = adUnitEntity.getAdSource();
        final String adUnitId = adUnitEntity.getAdUnitId();
        final String networkAppId = adUnitEntity.getNetworkAppId();
        final int loopName = adUnitEntity.getTotalLoopTime();
        final int cacheName = adUnitEntity.getLoopTime();
        final int cacheType = adUnitEntity.getCachePoolFlag();
        final int loopTime = adUnitEntity.getConcurrentNum();
        final String bidRequestId = placementEntity.getBidRequestId();
        final String configSessionId = placementEntity.getConfigSessionId();
        AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adSource);
        // The adapter name is read only when an adapter was found, so this log line is safe on the
        // null path.
        Log.log("[AdRequestExecutor]", "adapter name::::" + (adapter == null ? null : adapter.getAdapterName()) + "---source::::" + adSource);
        if (adapter != null) {
            Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native load start,nativeFlag:" + nativeFlag);
            MediationActionLog.getInstance().mediationActionLog(3000,
                    AdSource.getAdSourceFlag(adSource), placementId, adUnitId, networkAppId,
                    bidRequestId, configSessionId);
            FirebaseLog.getInstance().trackSDKRequestNew(placementId, adSource, networkAppId, adUnitId, -1, "");
            // initAdapter runs before the state listener is registered and before the load. It
            // receives the placement id, context and unit, with null as the last argument.
            adapter.initAdapter(placementId, context, adUnitEntity, null);
            Log.log("[AdRequestExecutor]", "loadTemplate====" + adapter.getAdapterName() + "---adSource:" + adSource);
            // The listener is keyed by placement id. It forwards template error, impression and
            // click to the MainContext's template native listener for the captured placement id,
            // not the instance field.
            adapter.registerNativeStateListener(placementId, new OnNativeTemplateStateListener() {
                @Override
                public void onTemplateError(int errorCode, String errMsg) {
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native error,code:" + errorCode + ",message:" + errMsg + ",nativeFlag:" + nativeFlag);
                    MainContext mainContext = (MainContext) ContextProxy
                            .getDefaultContext();
                    // With no default context the event is dropped, as in the banner click and
                    // impression handlers.
                    if (mainContext == null) {
                        return;
                    }
                    OnNativeShowListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    if (templateNativeListener != null) {
                        templateNativeListener.onTemplateError(errorCode, errMsg);
                    }
                    Log.log("[AdRequestExecutor]", "onTemplateError");
                }

                @Override
                public void onTemplateImpression() {
                    // Impressions are logged before the context check, so the log line appears
                    // even when the event cannot be forwarded.
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native impression,nativeFlag:" + nativeFlag);
                    MainContext mainContext = (MainContext) ContextProxy
                            .getDefaultContext();
                    if (mainContext == null) {
                        return;
                    }
                    OnNativeShowListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    if (templateNativeListener != null) {
                        templateNativeListener.onTemplateImpression();
                    }
                    Log.log("[AdRequestExecutor]", "onTemplateImpression" + " --- listener : " + templateNativeListener);
                }

                @Override
                public void onTemplateClick() {
                    Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native click,nativeFlag:" + nativeFlag);
                    MainContext mainContext = (MainContext) ContextProxy
                            .getDefaultContext();
                    if (mainContext == null) {
                        return;
                    }
                    OnNativeShowListener templateNativeListener = mainContext.getTemplateNativeListener(placementId);
                    // Without braces only the call below is conditional. The log line after it
                    // always runs once a context exists.
                    if (templateNativeListener != null)
                        templateNativeListener.onTemplateClick();
                    Log.log("[AdRequestExecutor]", "onTemplateClick");
                }
            });
            // The unit's position is passed to the adapter here, whatever nativeFlag is.
            adapter.loadAdapterNativeAd(adUnitEntity, adSize, placementEntity, position,
                    new OnNativeLoadListener() {
                        @Override
                        public void onNativeLoadSuccess(List<NativeAd> nativeAds) {
                            Log.log("[AdRequestExecutor]", "onNativeLoadSuccess" + "   get for position : " + adUnitEntity.getSortPosition());
                            // Code 3001 pairs with the 3000 logged before the load, as in the
                            // banner flow.
                            MediationActionLog.getInstance().mediationActionLog(3001,
                                    AdSource.getAdSourceFlag(adSource), placementId, adUnitId, networkAppId,
                                    bidRequestId, configSessionId);
                            FirebaseLog.getInstance().trackSDKRequestNew(placementId, adSource, networkAppId, adUnitId, 1, "");
                            long consumeTime = System.currentTimeMillis() - getStartTime();
                            FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                                    1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
                            // The sequence matches the other formats: zero timeout, then drop the
                            // result if cancelled.
                            timeout = 0;
                            if (cancelled) {
                                setFinished(true);
                                return;
                            }
                            // A null or empty list counts as a failure even though success
                            // tracking has already been recorded.
                            if (nativeAds == null || nativeAds.size() == 0) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                return;
                            }
                            // Only the first ad in the list is used. Any further entries are not
                            // registered or pooled.
                            NativeAd nativeAd = nativeAds.get(0);
                            String adId = nativeAd.getAdId();
                            if (TextUtils.isEmpty(adId)) {
                                DebugLog.log("adId must not be null,check that if you generate or not!");
                            }
                            // The unit's type is copied onto the ad, and adType 2 is stamped
                            // whatever nativeFlag is.
                            nativeAd.setType(adUnitEntity.getType());
                            nativeAd.setAdType(2);
                            if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                                    PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
                                setFinished(true);
                                return;
                            }
                            // Loop mode compares with equality here, as the rewarded loader does.
                            // With a limit of 2 and a count of 2, the ad is dropped.
                            if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) ==
                                    PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
                                setFinished(true);
                                return;
                            }
                            // Flag 2 uses the pool overload without a position, matching how
                            // banners are pooled. Flag 1 also passes the caller's position.
                            if (2 == nativeFlag) {
                                AdPlacementManager.getInstance().addNativePlacementSourceByAdId(adId, nativeAd);
                                CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                        adUnitEntity.getSortPosition(), nativeAd);
                            } else {
                                AdPlacementManager.getInstance().addNativePlacementSourceByAdId(adId, nativeAd);
                                CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity,
                                        position, adUnitEntity.getSortPosition(), nativeAd);
                            }
                            Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native load success,nativeFlag:" + nativeFlag);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onNativeLoadFailed(int errorCode, String errorMsg) {
                            // The captured unit values are handed on so the failure is tracked
                            // with the same ids as the request.
                            handleNativeLoadFailed(errorCode, errorMsg, adUnitEntity, placementId,
                                    nativeFlag, adSource, adUnitId, networkAppId,
                                    loopName, cacheName, cacheType, loopTime, callback);
                        }
                    });
        } else {//if adaper==null
            // If no adapter exists, the request fails at once. Unlike the banner loader, a
            // cancelled executor here is also marked finished.
            Log.log("[AdRequestExecutor]", "adapter null get for position : " + adUnitEntity.getSortPosition());
            timeout = 0;
            if (cancelled) {
                setFinished(true);
                return;
            }
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Shared failure step for native loads. It zeroes timeout, drops the answer if cancelled, and
     * otherwise reports and tracks the failure.
     */
    private void handleNativeLoadFailed(int errorCode, String errorMsg, AdUnitEntity adUnitEntity,
                                        String placementId,int nativeFlag, String adSource,
                                        String adUnitId,String networkAppId,int loopName,
                                        int cacheName,int cacheType,int loopTime,RequestCallback callback) {
        Log.log("[AdRequestExecutor]", "onNativeLoadFailed" + "  get for position : " + adUnitEntity.getSortPosition());
        timeout = 0;
        if (cancelled) {
            setFinished(true);
            return;
        }
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "native load failed，nativeFlag:" + nativeFlag);
        trackLoadFailure(errorCode, errorMsg, callback,
                placementId, adSource,
                adUnitId, networkAppId,
                loopName, cacheName, cacheType, loopTime);
    }

    /**
     * Common failure path for every format. The caller is told first, then the failure is recorded
     * in both the waterfall and request tracking with status 0.
     */
    private void trackLoadFailure(int errorCode, String errorMsg,
                                  RequestCallback callback, String placementId, String adSource, String adUnitId,
                                  String networkAppId, int loopName, int cacheName, int cacheType, int loopTime) {
        if (null != callback) {
            callback.onFailure();
        }
        // The reason is the plain string join of code and message. For example, code 3 and message
        // "no fill" give "3no fill", and a null message gives "3null".
        String failReason = errorCode + errorMsg;
        // consumeTime is measured from the startTime set by load(), so for a load() that began 800
        // ms earlier it is 800.
        long consumeTime = System.currentTimeMillis() - getStartTime();
        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                0, failReason, loopName, cacheName, cacheType, loopTime, consumeTime);
        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adSource, networkAppId, adUnitId, 0, failReason);
    }

    /**
     * Success step for banners. Tracking runs first, then the cancel, null and limit checks, then
     * registration and pooling, as in the other formats.
     */
    private void handleBannerLoaded(BannerAd bannerAd, String adSource, String placementId, String adUnitId,
                                    String networkAppId, String bidRequestId, String configSessionId,
                                    int loopName, int cacheName, int cacheType, int loopTime, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, RequestCallback callback) {
        MediationActionLog.getInstance().mediationActionLog(3001,
                AdSource.getAdSourceFlag(adSource), placementId, adUnitId, networkAppId,
                bidRequestId, configSessionId);
        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adSource, networkAppId, adUnitId, 1, "");
        long consumeTime = System.currentTimeMillis() - getStartTime();
        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, adUnitId, networkAppId,
                1, "", loopName, cacheName, cacheType, loopTime, consumeTime);
        timeout = 0;
        if (cancelled) {
            setFinished(true);
            return;
        }
        if (bannerAd == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (TextUtils.isEmpty(bannerAd.getAdId())) {
            DebugLog.log("adId must not be null,check that if you generate or not!");
        }
        if (TextUtils.isEmpty(bannerAd.getNetworkSourceName())) {
            DebugLog.log("networkSourceName must not be null,check that if you generate or not!");
        }
        // A banner also keeps the unit's type and the requested size, so the pooled entry knows
        // what it was loaded for.
        bannerAd.setType(adUnitEntity.getType());
        bannerAd.setAdType(4);
        bannerAd.setAdSize(adSize);
        if (requestMode == 1 && CachePool.getInstance().getCacheCount(placementId) >=
                PlacementConfigManager.getInstance().getCacheLimit(placementId)) {
            setFinished(true);
            return;
        }
        // Loop mode uses equality here, as in the native and rewarded loaders.
        if (requestMode == 0 && CachePool.getInstance().getLoopCount(placementId) ==
                PlacementConfigManager.getInstance().getLoopLimit(placementId)) {
            setFinished(true);
            return;
        }
        AdPlacementManager.getInstance().addBannerPlacementSourceByAdId(bannerAd.getAdId(), bannerAd);
        // Banners use the pool overload without a position, so the caller's position does not
        // reach the pool for them.
        CachePool.getInstance().addToPool(adUnitEntity.getCachePoolFlag(), adSize, placementEntity, adUnitEntity.getSortPosition(), bannerAd);
        Logger2.log("[AdRequestExecutor]work for pid:" + placementId + "," + "banner load success");
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Returns the unit from the last accepted load(). It is null before any, and a load() rejected
     * for null input leaves the old value.
     */
    public AdUnitEntity getAdUnitEntity() {
        return adUnitEntity;
    }

    /**
     * This only sets a flag. The adapter load keeps running, and its later answer is turned into
     * setFinished(true) with no callback.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Reports true only after a cancelled or limit-blocked answer. It does not become true for
     * ordinary results.
     */
    public boolean isFinished() {
        return finished;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Null until a load() passes its null check. Banner click and impression forwarding read this
     * value.
     */
    public String getPlacementId() {
        return placementId;
    }

    /**
     * A timeout of 0 or less never counts as timed out, and every adapter answer sets it to 0. So
     * this can be true only while no answer has arrived and TimeUtil.isWithin reports that
     * startTime is no longer within the timeout.
     */
    public boolean isTimedOut() {
        if (timeout <= 0) {
            return false;
        }
        return !TimeUtil.isWithin(startTime, timeout);
    }

    /**
     * Public, so a caller can also mark the request finished from outside the adapter listeners.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the mode from the last accepted load(): 1 for cache-limit checks, 0 for loop-limit
     * checks.
     */
    public int getRequestMode() {
        return requestMode;
    }
}
