/*
 * Passes mediation load requests for interstitial, rewarded video, banner, audio and app-open ads
 * to the adapter registered for an ad unit's source, and logs each request and its outcome. Every
 * public load method checks that the placement and ad unit are present, then looks up the adapter
 * by the unit's ad source name through AdUnitManager. It records a request event with
 * MediationActionLog and FirebaseLog, initialises the adapter, and then starts the load. Private
 * helpers wrap the caller's listener so that success and failure are logged before they are
 * forwarded. Missing inputs, a missing adapter, a failed awaited init and caught exceptions reach
 * the caller's listener as code -1 with a short message.
 */
package com.talvirio.sdk.ads.mediation;

import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.entity.AudioAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.OnAudioLoadListener;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoLoadListener;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsLoadListener;
import com.talvirio.sdk.core.utils.ScreenUtils;
import com.talvirio.sdk.core.utils.Log;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.AdSource;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.mediationlog.MediationActionLog;
import com.talvirio.sdk.other.FirebaseLog;

import app.util.BundleUtils;

/**
 * Holds no state apart from the shared instance. Every value a load needs is passed in or read
 * from the entities, so one object can serve all placements.
 */
public class AdapterInvokeProxy {
    private static final String TAG = "AdapterInvokeProxy";

    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static AdapterInvokeProxy instance;

    /**
     * Returns the shared proxy and builds it on the first call only.
     */
    public static AdapterInvokeProxy getInstance() {
        if (instance == null) {
            instance = new AdapterInvokeProxy();
        }
        return instance;
    }

    /**
     * Loads an interstitial through the ad unit's adapter. For one adapter name it waits for an
     * init callback before loading; for every other adapter it calls init and load back to back.
     * The outcome reaches the listener through the wrapper in loadAdapterInterstitialAd.
     */
    public void loadInterstitialAd(MainContext mainContext, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, OnInterstitialLoadListener listener) {
        // Without both entities there is no placement id or ad source to route on, so the call
        // fails at once with -1 and no request is logged.
        if (adUnitEntity == null || placementEntity == null) {
            if (listener != null) listener.onInterstitialLoadFailed(-1,"params is null");
            return;
        }
        final String adapterName = adUnitEntity.getAdSource();
        // The ad source string from the ad unit is the lookup key. A null result means no usable
        // adapter is registered under that name, and the load stops before anything is logged.
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adapterName);
        if (adapter == null) {
            if (listener != null) listener.onInterstitialLoadFailed(-1,"adapter is null");
            return;
        }
        final String placementId = placementEntity.getPlacementId();
        String sourceId = adUnitEntity.getSourceId();
        String appId = adUnitEntity.getNetworkAppId();
        // The bid request id and session id are copied into locals now. They tag every log line
        // for this request, and on an awaited init they are written back onto the placement before
        // the load starts.
        String bidId = placementEntity.getBidRequestId();
        String sessionId = placementEntity.getConfigSessionId();

        // Action code 3000 is logged at request time. The same identifiers are logged with 3001
        // only when a wrapped load succeeds, so a failed load leaves just the 3000 entry in this
        // log.
        MediationActionLog.getInstance().mediationActionLog(3000, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);

        // Status -1 with an empty message marks a request. The wrappers later track the same
        // placement with 1 on success, or with 0 and the built error text on failure.
        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, -1, "");

        Log.debug(TAG, "loadInterstitial loadAd---adapter:" + adapter.getAdapterName() + "----placementId：" + placementId + "---sourceId:" + adUnitEntity.getSourceId());

        try {
            // This adapter name is compared as an exact, case-sensitive literal. Any other
            // spelling takes the non-awaiting branch.
            if ("Vungle".equals(adapterName)) {
                adapter.initAdapterForResult(placementId, mainContext, adUnitEntity, new OnAdapterInitListener() {
                    @Override
                    public void onInitSuccess() {
                        // Before loading, the captured ids are put back on the shared placement
                        // entity, so the load runs with the values seen when the request was made.
                        placementEntity.setBidRequestId(bidId);
                        placementEntity.setConfigSessionId(sessionId);
                        loadAdapterInterstitialAd(adapter, adUnitEntity, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, listener);
                    }

                    @Override
                    public void onInitFailed() {
                        if (listener != null) {
                            listener.onInterstitialLoadFailed(-1,"init failed");
                        }
                    }
                });
            } else {
                // Init is not awaited here. The load is issued as soon as initAdapter returns, and
                // the null listener means no init result is received.
                adapter.initAdapter(placementId, mainContext, adUnitEntity, null);
                loadAdapterInterstitialAd(adapter, adUnitEntity, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, listener);
            }

        } catch (Exception | Error e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInterstitialLoadFailed(-1,"adapter exception");
            }
        }
    }

    public void showInterstitialAd() {

    }


    /**
     * Loads a rewarded video. It follows the same lookup, logging and init steps as the
     * interstitial path, with the result forwarded through loadAdapterRewardedVideoAd.
     */
    public void loadRewardedVideoAd(MainContext mainContext, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, OnRewardedVideoLoadListener listener) {
        if (adUnitEntity == null || placementEntity == null) {
            if (listener != null) listener.onLoadFailed(-1,"params is null");
            return;
        }
        final String adapterName = adUnitEntity.getAdSource();
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adapterName);
        if (adapter == null) {
            if (listener != null) listener.onLoadFailed(-1,"adapter is null");
            return;
        }

        final String placementId = placementEntity.getPlacementId();
        final String sourceId = adUnitEntity.getSourceId();
        final String appId = adUnitEntity.getNetworkAppId();
        final String bidId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(3000, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, -1, "");

        try {
            if ("Vungle".equals(adapterName)) {
                adapter.initAdapterForResult(placementId, mainContext, adUnitEntity, new OnAdapterInitListener() {
                    @Override
                    public void onInitSuccess() {
                        loadAdapterRewardedVideoAd(adapter, adUnitEntity, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, listener);
                    }

                    @Override
                    public void onInitFailed() {
                        if (listener != null) {
                            listener.onLoadFailed(-1,"init failed");
                        }
                    }
                });
            } else {
                // The availability callback passed to init only writes a debug line. It does not
                // gate or trigger the load that follows.
                adapter.initAdapter(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
                    @Override
                    public void onVideoPlacementAvailableListener(String adPlacementId, boolean available) {
                        Log.debug(TAG, "rewarded onVideoPlacementAvailableListener---placementId:" + adPlacementId + "---isAvailable:" + available);
                    }
                });
                loadAdapterRewardedVideoAd(adapter, adUnitEntity, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, listener);
            }
        } catch (Exception |Error e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed(-1,"adapter exception");
            }
        }

    }

    public void showRewardedVideoAd() {

    }

    /**
     * Sub Methods for each AD Type
     */

    private void loadAdapterRewardedVideoAd(final AbstractAdapter adapter, AdUnitEntity adUnitEntity, PlacementEntity placementEntity, final String adapterName, final String placementId, final String sourceId, final String appId, final String bidId, final String sessionId, final OnRewardedVideoLoadListener rewardedVideoLoadListener) {
        // The ad size is passed as null for rewarded video. The wrapper listener logs the outcome
        // before it forwards the same ad object or error to the caller.
        adapter.loadAdapterRewardedVideo(adUnitEntity, null, placementEntity, new OnRewardedVideoLoadListener() {
            @Override
            public void onLoadSuccess(RewardedVideoAd rewardedVideoAd) {
                MediationActionLog.getInstance().mediationActionLog(3001, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 1, "");
                if (rewardedVideoLoadListener != null) rewardedVideoLoadListener.onLoadSuccess(rewardedVideoAd);
            }

            @Override
            public void onLoadFailed(int errerCode, String errorMessage) {
                // A failure is tracked with status 0 and the text that BundleUtils.errorMessage
                // builds from the code and message. The caller still receives the original code
                // and message unchanged.
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 0, BundleUtils.errorMessage(errerCode, errorMessage));
                if (rewardedVideoLoadListener != null) rewardedVideoLoadListener.onLoadFailed(errerCode, errorMessage);
            }
        });

    }

    private void loadAdapterInterstitialAd(final AbstractAdapter adapter, AdUnitEntity adUnitEntity, PlacementEntity placementEntity, final String adapterName, final String placementId, final String sourceId, final String appId, final String bidId, final String sessionId, final OnInterstitialLoadListener interstitialLoadListener) {
        // This wrapper mirrors the rewarded one. Success logs 3001 and tracks status 1; failure
        // tracks status 0 with the built error text. Each result is then passed on with its
        // original arguments.
        adapter.loadAdapterInterstitialAd(adUnitEntity, null, placementEntity, new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                Log.debug(TAG, "loadInterstitial load  success");
                MediationActionLog.getInstance().mediationActionLog(3001, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 1, "");
                if (interstitialLoadListener != null) interstitialLoadListener.onInterstitialLoadSuccess(interstitialAd);
            }

            @Override
            public void onInterstitialLoadFailed(int errorCode, String errorMessage) {
                Log.debug(TAG, "loadInterstitial load  failed");
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 0, BundleUtils.errorMessage(errorCode, errorMessage));
                if (interstitialLoadListener != null) interstitialLoadListener.onInterstitialLoadFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Loads a banner of the given size. Unlike the other ad types, the caller's listener goes
     * straight to the adapter with no wrapper, so this class logs only the request; no 3001 or
     * outcome tracking happens here.
     */
    public void loadBannerAd(MainContext mainContext, AdSize adSize, PlacementEntity placement, AdUnitEntity adUnitEntity, OnBannerAdListener onBannerAdListener) {
        if (adUnitEntity == null || placement == null) {
            if (onBannerAdListener != null) onBannerAdListener.onAdError(-1,"params is null");
            return;
        }
        final String adapterName = adUnitEntity.getAdSource();
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adapterName);
        if (adapter == null) {
            if (onBannerAdListener != null){
                onBannerAdListener.onAdError(-1,"adapter is null");
            }
            return;
        }
        final String placementId = placement.getPlacementId();
        String sourceId = adUnitEntity.getSourceId();
        String appId = adUnitEntity.getNetworkAppId();
        final String bidId = placement.getBidRequestId();
        final String sessionId = placement.getConfigSessionId();

        MediationActionLog.getInstance().mediationActionLog(3000, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);

        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, -1, "");

        Log.debug(TAG, "loadInterstitial loadAd---adapter:" + adapter.getAdapterName() + "----placementId：" + placementId + "---sourceId:" + adUnitEntity.getSourceId());
        try {
            if ("Vungle".equals(adapterName)) {
                adapter.initAdapterForResult(placementId, mainContext, adUnitEntity, new OnAdapterInitListener() {
                    @Override
                    public void onInitSuccess() {
                        // As on the interstitial path, the ids captured before init are restored
                        // on the placement before the banner load begins.
                        placement.setBidRequestId(bidId);
                        placement.setConfigSessionId(sessionId);
                        // The fourth argument is null on both branches, and the caller's banner
                        // listener is the one that gets every adapter event.
                        adapter.loadAdapterBannerAd(adUnitEntity, adSize, placement, null, onBannerAdListener);
                    }

                    @Override
                    public void onInitFailed() {
                        if (onBannerAdListener != null) {
                            onBannerAdListener.onAdError(-1,"init failed");
                        }
                    }
                });
            } else {
                adapter.initAdapter(placementId, mainContext, adUnitEntity, null);
                adapter.loadAdapterBannerAd(adUnitEntity, adSize, placement, null, onBannerAdListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (onBannerAdListener != null) {
                onBannerAdListener.onAdError(-1,"adapter exception");
            }
        }
    }

    /**
     * Loads an audio ad. It has no awaited-init branch, and it fills in a screen-sized AdSize when
     * the caller gives no usable size.
     */
    public void loadAudioAd(MainContext mainContext, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, AdSize adSize, OnAudioLoadListener listener) {
        if (adUnitEntity == null || placementEntity == null) {
            if (listener != null) listener.onLoadFailed(-1,"params is null");
            return;
        }
        final String adapterName = adUnitEntity.getAdSource();
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adapterName);
        if (adapter == null) {
            if (listener != null) {
                listener.onLoadFailed(-1,"adapter is null");
            }
            return;
        }
        final String placementId = placementEntity.getPlacementId();
        final String sourceId = adUnitEntity.getSourceId();
        final String appId = adUnitEntity.getNetworkAppId();
        final String bidId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        // These four ad unit values are read only to fill the waterfall tracking event below.
        final int totalLoopTime = adUnitEntity.getTotalLoopTime();
        final int loopTime = adUnitEntity.getLoopTime();
        final int cacheFlag = adUnitEntity.getCachePoolFlag();
        final int concurrentNum = adUnitEntity.getConcurrentNum();

        MediationActionLog.getInstance().mediationActionLog(3000, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);

        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, -1, "");
        // The waterfall request event uses the same -1 and empty-message request marker, plus the
        // loop, cache and concurrency values from the ad unit, with a final 0L.
        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, sourceId, appId,  -1 ,"", totalLoopTime, loopTime, cacheFlag, concurrentNum, 0L);

        try {
            // Without a usable size, the ad is sized to the screen
            if (adSize == null || adSize.isEmpty()) {
                // Width comes from element 0 of the screen size and height from element 1; a 1080
                // by 2340 result gives an AdSize of width 1080 and height 2340. A caller's
                // non-null but empty AdSize is changed in place, while a null one is replaced by a
                // new object that only this load sees.
                int[] screenSize = ScreenUtils.getScreenSize(mainContext.getContext());
                if (adSize == null) {
                    adSize = new AdSize();
                }
                adSize.setWidth(screenSize[0]);
                adSize.setHeight(screenSize[1]);
            }

            // As on the rewarded path, the availability callback only logs, and the load is issued
            // right after init returns.
            adapter.initAdapter(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
                @Override
                public void onVideoPlacementAvailableListener(String adPlacementId, boolean available) {
                    Log.debug(TAG, "rewarded onVideoPlacementAvailableListener---placementId:" + adPlacementId + "---isAvailable:" + available);
                }
            });
            // The size passed here is the caller's or the one filled from the screen, never null
            // at this point.
            loadAdapterAudioAd(adapter, adUnitEntity, adSize, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, listener);

        } catch (Exception |Error e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onLoadFailed(-1,"adapter exception");
            }
        }
    }

    /**
     * This wrapper logs 3001 and tracks status 1 on success, or tracks status 0 with the built
     * error text on failure. Either way it then forwards the result unchanged.
     */
    private void loadAdapterAudioAd(final AbstractAdapter adapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final String adapterName, final String placementId, final String sourceId, final String appId, final String bidId, final String sessionId, final OnAudioLoadListener loadListener) {
        adapter.loadAdapterAudioAd(adUnitEntity, adSize, placementEntity, new OnAudioLoadListener() {
            @Override
            public void onLoadSuccess(AudioAd audioAd) {
                MediationActionLog.getInstance().mediationActionLog(3001, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 1, "");
                if (loadListener != null) {
                    loadListener.onLoadSuccess(audioAd);
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String errorMessage) {
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 0, BundleUtils.errorMessage(errorCode, errorMessage));
                if (loadListener != null) {
                    loadListener.onLoadFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Loads an app-open ad. It follows the audio flow with its waterfall tracking, but passes
     * adSize to the adapter exactly as given, null included.
     */
    public void loadAppOpenAd(MainContext mainContext, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, AdSize adSize, OnAppOpenAdsLoadListener loadListener) {
        if (adUnitEntity == null || placementEntity == null) {
            if (loadListener != null) loadListener.onAppOpenAdsLoadFailed(-1,"params is null");
            return;
        }
        final String adapterName = adUnitEntity.getAdSource();
        final AbstractAdapter adapter = AdUnitManager.getInstance().getAvailableAdapter(adapterName);
        if (adapter == null) {
            if (loadListener != null) loadListener.onAppOpenAdsLoadFailed(-1,"adapter is null");
            return;
        }

        // 加载之前先上报漏斗
        final int totalLoopTime = adUnitEntity.getTotalLoopTime();
        // As in loadAudioAd, these ad unit values feed only the waterfall event logged before the
        // load.
        final int loopTime = adUnitEntity.getLoopTime();
        final int cacheFlag = adUnitEntity.getCachePoolFlag();
        final int concurrentNum = adUnitEntity.getConcurrentNum();

        final String placementId = placementEntity.getPlacementId();
        final String sourceId = adUnitEntity.getSourceId();
        final String appId = adUnitEntity.getNetworkAppId();
        final String bidId = placementEntity.getBidRequestId();
        final String sessionId = placementEntity.getConfigSessionId();
        MediationActionLog.getInstance().mediationActionLog(3000, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
        FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, -1, "");
        FirebaseLog.getInstance().trackSDKWaterfallRequest(placementId, sourceId, appId,  -1 ,"", totalLoopTime, loopTime, cacheFlag, concurrentNum, 0L);
        try {
            // The init callback here is for logging only. Init is not awaited, and the load below
            // starts immediately after it.
            adapter.initAdapter(placementId, mainContext, adUnitEntity, new OnVideoPlacementAvailableListener() {
                @Override
                public void onVideoPlacementAvailableListener(String adPlacementId, boolean available) {
                    Log.debug(TAG, "rewarded onVideoPlacementAvailableListener---placementId:" + adPlacementId + "---isAvailable:" + available);
                }
            });
            loadAdapterAppOpenAd(adapter, adUnitEntity, adSize, placementEntity, adapterName, placementId, sourceId, appId, bidId, sessionId, loadListener);
        } catch (Exception |Error e) {
            e.printStackTrace();
            // A synchronous throw from init or from the load call is reported as -1, and no
            // outcome is tracked for it in FirebaseLog.
            if (loadListener != null) loadListener.onAppOpenAdsLoadFailed(-1,"adapter exception");
        }

    }

    /**
     * This wrapper has the same logging order as the other wrappers: it tracks the outcome first
     * and only then notifies the caller. A caller that reacts to success can therefore count on
     * the 3001 entry already being recorded.
     */
    private void loadAdapterAppOpenAd(final AbstractAdapter adapter, AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final String adapterName, final String placementId, final String sourceId, final String appId, final String bidId, final String sessionId, final OnAppOpenAdsLoadListener loadListener) {
        adapter.loadAdapterAppOpenAd(adUnitEntity, adSize, placementEntity, new OnAppOpenAdsLoadListener() {
            @Override
            public void onAppOpenAdsLoadSuccess(AppOpenAd appOpenAd) {
                MediationActionLog.getInstance().mediationActionLog(3001, AdSource.getAdSourceFlag(adapterName), placementId, sourceId, appId, bidId, sessionId);
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 1, "");
                if (loadListener != null) {
                    loadListener.onAppOpenAdsLoadSuccess(appOpenAd);
                }
            }

            @Override
            public void onAppOpenAdsLoadFailed(int errerCode, String errorMessage) {
                // The failure code and message are passed to BundleUtils.errorMessage only to
                // build the tracking text; the listener gets the adapter's original values.
                FirebaseLog.getInstance().trackSDKRequestNew(placementId, adapterName, appId, sourceId, 0, BundleUtils.errorMessage(errerCode, errorMessage));
                if (loadListener != null) {
                    loadListener.onAppOpenAdsLoadFailed(errerCode, errorMessage);
                }
            }
        });
    }
}
