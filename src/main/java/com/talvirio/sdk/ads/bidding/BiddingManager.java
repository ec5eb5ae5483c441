/*
 * Runs header bidding for ad placements and shows whichever bid result it has cached.
 * fetchBiddingConfig, or its async wrapper, checks remote-config and RTA eligibility and fetches
 * the bidding config. startBidding then picks the RTA path or requestPrebid, whose response
 * becomes a DspBidResult in DspBiddingCache, built either from DSP HTML/VAST ad data or from an ad
 * loaded through the "MoPubMediation" adapter. The show methods read that cached result back,
 * dispatch on its data type, and start the next bid either at once or through a 30-second Handler
 * task that a close event can cut short. judgeBiddingWin and getWinningSource compare the cached
 * DSP price, the calculated nox price and the best third-party ad revenue scaled by 1000, while
 * per-placement state lives in three maps plus one biddingMode field shared by all placements.
 */
package com.talvirio.sdk.ads.bidding;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvirio.sdk.ads.AdEventTracker;
import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.bid.BidContext;
import com.talvirio.sdk.ads.bidding.c.BiddingConfig;
import com.talvirio.sdk.ads.bidding.d.ThirdDataCache;
import com.talvirio.sdk.ads.bidding.dsp.BiddingConfigContext;
import com.talvirio.sdk.ads.bidding.dsp.DspBiddingCache;
import com.talvirio.sdk.ads.bidding.dsp.DspBidResult;
import com.talvirio.sdk.ads.configration.AdPlacementManager;
import com.talvirio.sdk.ads.configration.AdUnitManager;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.listener.OnAdClickOpenListener;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnBidResponseListener;
import com.talvirio.sdk.ads.listener.OnBiddingConfigResponseListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterInitListener;
import com.talvirio.sdk.ads.offline.OfflineAdData;
import com.talvirio.sdk.ads.offline.OfflineAdManager;
import com.talvirio.sdk.ads.offline.OfflineShowActivity;
import com.talvirio.sdk.ads.rta.RTAManager;
import com.talvirio.sdk.ads.web.BannerShowCallback;
import com.talvirio.sdk.ads.web.DspHtmlWebView;
import com.talvirio.sdk.ads.web.DspWebViewFactory;
import com.talvirio.sdk.agreement.AgreementAdSize;
import com.talvirio.sdk.agreement.AgreementManager;
import com.talvirio.sdk.agreement.AgreementParseListener;
import com.talvirio.sdk.agreement.AgreementShowListener;
import com.talvirio.sdk.agreement.vast.VastEntity;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.crazycache.config.PlacementConfigManager;
import com.talvirio.sdk.core.utils.AdClickHandler;
import com.talvirio.sdk.base.util.BackgroundExecutor;
import com.talvirio.sdk.core.util.DensityUtil;
import com.talvirio.sdk.internal.utils.RequestIdGenerator;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.entity.SDKBidResponseEntity;
import com.talvirio.sdk.entity.SDKBiddingConfigResponseEntity;
import com.talvirio.sdk.entity.SDKDeviceEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnInterstitialShowListener;
import com.talvirio.sdk.log.Logger2;
import com.talvirio.sdk.other.FirebaseLog;
import com.talvirio.sdk.rcconfig.RCConfigManager;
import com.talvirio.sdk.rcconfig.ThirdSpecialMediationManagerHelper;
import com.talvirio.sdk.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingManager {

    /**
     * Created lazily by getInstance; every caller shares this one instance and therefore the maps
     * and the biddingMode field below.
     */
    private static BiddingManager instance;
    // 1: dsp bidding, 2: RTA bidding
    private int biddingMode = 1;
    /**
     * Per-placement flag that makes fetchBiddingConfig refuse a new attempt while one is in
     * flight. It is set true just before the config request and set false by whichever branch ends
     * the attempt, whether it succeeds or fails. An absent or null entry reads as not loading.
     */
    private Map<String, Boolean> loadingFlags = new HashMap<>();
    /**
     * Holds at most one pending re-bid Runnable per placement. startTimeout replaces it and
     * cancelTimeout removes it, and an absent key is what isTimeoutCleared reports as cleared.
     */
    private Map<String, Runnable> timeoutTasks = new HashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this singleton, so
     * the first getInstance call needs a thread with a Looper; delayed re-bids run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Latest size requested per placement, overwritten on each fetchBiddingConfig call; getBidSize
     * reads it to re-bid and to size DSP banners.
     */
    private Map<String, BiddingConfig> biddingConfigs = new HashMap<>();

    public static BiddingManager getInstance() {
        if (instance == null) {
            instance = new BiddingManager();
        }
        return instance;
    }

    /**
     * Builds the revenue-tracking record for a shown DSP ad. Source id and real source id are both
     * the placement id, and the format is "MREC" for banners, "INTERSTITIAL" for interstitials and
     * empty for anything else.
     */
    private NoxAd buildOfflineNoxAd(String placementId, OfflineAdManager.AdFormat format, OfflineAdData adData) {
        NoxAd noxAd = new NoxAd();
        noxAd.setPlacementId(placementId);
        noxAd.setAdId(adData.getAdId());
        noxAd.setNetworkSourceName("Noxmobi");
        noxAd.setRealSourceName("Noxmobi");
        noxAd.setAdFormat(format == OfflineAdManager.AdFormat.BANNER ? "MREC"
                : format == OfflineAdManager.AdFormat.INTERSTITIAL ? "INTERSTITIAL" : "");
        try {
            // The getClickUrl value is read as a price per thousand and divided by 1000, so "2.4"
            // becomes revenue 0.0024. A null or non-numeric value throws, is caught, and revenue
            // falls back to 0.0.
            noxAd.setRevenue(Double.parseDouble(adData.getClickUrl()) / 1000.0);
        } catch (Exception e) {
            e.printStackTrace();
            noxAd.setRevenue(0.0);
        }
        noxAd.setSourceId(placementId);
        noxAd.setRealSourceId(placementId);
        noxAd.setPrecisionType("DSPRETURN");
        noxAd.setCurrency("USD");
        return noxAd;
    }

    /**
     * Opens the url through AdClickHandler with a listener that ignores both outcomes, so a failed
     * fallback open produces no further action.
     */
    private void openClickUrl(Context context, String clickUrl) {
        AdClickHandler.openUrl(context, new OnAdClickOpenListener() {
            @Override
            public void openFailed(int code, String message) {
            }

            @Override
            public void openSuccess() {
            }
        }, 10, clickUrl);
    }

    /**
     * Opens the deep link, falling back to the click url when it is empty or fails to open.
     */
    private void proxyOpenDeepLink(Context context, String deepLink, String clickUrl) {
        // With no context neither link is attempted, so the click leads nowhere.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(deepLink)) {
            openClickUrl(context, clickUrl);
            return;
        }
        // Only a failed deep-link open falls back to the click url; after a successful deep-link
        // open the click url is not opened.
        AdClickHandler.openUrl(context, new OnAdClickOpenListener() {
            @Override
            public void openFailed(int code, String message) {
                openClickUrl(context, clickUrl);
            }

            @Override
            public void openSuccess() {
            }
        }, 10, deepLink);
    }

    /**
     * Replaces any existing entry for the placement, including its size and keywords.
     */
    public void putBiddingConfig(String placementId, BiddingConfig config) {
        biddingConfigs.put(placementId, config);
    }

    /**
     * 1.get bidding source config
     * 2.rta check
     * 3.start bidding
     */
    public void fetchBiddingConfig(String placementId, AdSize size) {
        Logger2.info("[Bidding] for " + placementId + ",get bidding config start");
        // An empty or null placementId stops here, before any config is stored or any flag is
        // touched.
        if (TextUtils.isEmpty(placementId)) {
            Logger2.info("[Bidding] for " + placementId + ",get bidding config failed,params is null");
            return;
        }
        // Stored before the eligibility gate, so the latest size is kept even when this call then
        // gives up; later re-bids read it back through getBidSize.
        putBiddingConfig(placementId, new BiddingConfig(placementId, size));
        boolean noxSupport = RCConfigManager.getInstance().isRCConfigNoxBiddingEnable(placementId);
        boolean rtaSupport = RTAManager.getInstance().isSupportRTA(placementId);
        boolean rtaTarget = RTAManager.getInstance().hasTargetApp(placementId);
        boolean loading = isLoading(placementId);
        // The attempt goes on only when nox bidding is enabled, or RTA is both supported and has a
        // target app, and no attempt is already running. Example: noxSupport false, rtaSupport
        // true and rtaTarget false make the left side true, so the method returns before any
        // request is logged.
        if (!noxSupport
                && (!rtaSupport || !rtaTarget)
                || loading) {
            // neither nox bidding nor RTA with a target app is available, or a request is already running
            Logger2.info("[Bidding] for " + placementId + ",get bidding config failed not support");
            return;
        }
        // Status -1 is logged once eligibility passes, before it is known whether the cached or
        // the fetched config path is taken.
        FirebaseLog.getInstance().trackBiddingRequest(-1,placementId,"");
        // With a cached config the config request is skipped and bidding starts at once. This path
        // leaves the loading flag as it was, so only the config-request path below marks the
        // placement as loading.
        if (DspBiddingCache.getInstance().isCached(placementId)) {
            startBidding(placementId, size);
            return;
        }

        // The config context is looked up by name through ContextProxy; when it is absent, the
        // attempt is logged as a failure with status 0.
        BiddingConfigContext context = (BiddingConfigContext) ContextProxy.getNoxContext("aiad_bidding_config_context");
        if (context != null) {
            // Set before the asynchronous request, so a second call for the same placement is
            // refused by the gate above until a result or a failure clears the flag.
            setLoading(placementId, true);
            context.getBiddingConfig(placementId, new OnBiddingConfigResponseListener() {
                @Override
                public void onFailed(int errorCode, String error) {
                    Logger2.info("[Bidding] for " + placementId + ",get bidding config failed code:" + errorCode + ",message:" + error);
                    setLoading(placementId, false);
                    FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"get config error,"+errorCode+error);
                }

                @Override
                public void onSuccess(SDKBiddingConfigResponseEntity entity) {
                    Logger2.info("[Bidding] for " + placementId + ",get bidding config success");
                    // The loading flag stays true here. In the DSP path it is cleared later by
                    // requestPrebid or by the result handlers it leads to.
                    startBidding(placementId, size);
                }
            });
        } else {
            // Clears any flag left over from an earlier attempt, even though this call set none.
            setLoading(placementId, false);
            FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"context is null");
            Logger2.info("[Bidding] for " + placementId + ",get bidding config failed context is null");
        }
    }

    /**
     * Runs the whole fetch on a BackgroundExecutor thread, so the maps and the callbacks it
     * triggers are reached from that thread. The show paths and the timeout task use this form to
     * start the next bid.
     */
    public void fetchBiddingConfigAsync(String placementId, AdSize size) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                fetchBiddingConfig(placementId, size);
            }
        });
    }

    /**
     * RTA support wins over DSP whenever both apply, even for placements with nox bidding enabled.
     * The chosen mode goes into the shared biddingMode field, which the interstitial impression
     * callbacks read later to decide whether to count an RTA show.
     */
    private void startBidding(String placementId, AdSize size) {
        if (RTAManager.getInstance().isSupportRTA(placementId)) {
            //running rta branch
            biddingMode = 2;
            Logger2.info("[Bidding] for " + placementId + ",rta bidding start");
            RTAManager.getInstance().registerAdMobAdLoadListener(placementId, size);
        } else {
            //running dsp branch
            biddingMode = 1;
            Logger2.info("[Bidding] for " + placementId + ",dsp bidding start");
            // The DSP branch always passes mode 1, so the RTA show-limit check in requestPrebid
            // does not apply to it.
            requestPrebid(placementId, size, 1);
        }
    }


    /**
     * The biddingMode parameter, not the field, drives the show-limit check and is passed on to
     * handleBidResponse. Every failure branch below clears the loading flag, so the next
     * fetchBiddingConfig can pass the gate.
     */
    public void requestPrebid(String placementId, AdSize size, int biddingMode) {
        Logger2.info("[Bidding] for " + placementId + ",get prebid ad start");
        FirebaseLog.getInstance().trackBiddingRealRequest(placementId);
        // Only mode 2 consults the RTA show limit; a placement over its limit ends the attempt
        // before any bid request is sent.
        if (biddingMode == 2 && RTAManager.getInstance().isOverShowLimit(placementId)) {
            Logger2.info("[Bidding] for " + placementId + ",get prebid ad over show limit");
            setLoading(placementId, false);
            FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"rta over time");
            return;
        }
        // The bid context is also where the Android Context for handleBidResponse comes from; that
        // Context is used for device info.
        BidContext context = (BidContext) ContextProxy.getNoxContext("aiad_bid_context");
        if (context == null) {
            setLoading(placementId, false);
            FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"params error");
            Logger2.info("[Bidding] for " + placementId + ",get prebid ad failed : context is null");
        } else {
            context.getBidResponse(false, placementId, size, new OnBidResponseListener() {
                @Override
                public void onSuccess(SDKBidResponseEntity responseData) {
                    if (responseData != null) {
                        Logger2.info("[Bidding] for " + placementId + ",get prebid ad success");
                        // Remote config decides how the response is used. With web show enabled,
                        // the DSP ad data is cached directly; otherwise the response must carry
                        // keywords, which drive an adapter load.
                        if (RCConfigManager.getInstance().isDspWebShowEnable(placementId)) {
                            //dsp html
                            handleBidResponse(context.getContext(), placementId, responseData, biddingMode);
                        } else {
                            if (!TextUtils.isEmpty(responseData.getKeywords())) {
                                //mopub
                                requestMopubBid(placementId, size, responseData);
                            } else {
                                Logger2.info("[Bidding] for " + placementId + ",get prebid ad failed : response is not null,keywords is null");
                                // Same effect as setLoading(placementId, false): the attempt ends
                                // without a cached result.
                                loadingFlags.put(placementId, false);
                                FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"get bidding response failed keywords null");
                            }

                        }
                    } else {
                        Logger2.info("[Bidding] for " + placementId + ",get prebid ad failed : response is null");
                        loadingFlags.put(placementId, false);
                        FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"get bidding response failed entity null");
                    }
                }

                @Override
                public void onFailed(SDKBidResponseEntity responseData, int code, String message) {
                    Logger2.info("[Bidding] for " + placementId + ",get prebid ad failed code:" + code + ",message:" + message);
                    loadingFlags.put(placementId, false);
                    FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"get bidding response failed,"+code+message);
                }
            });
        }
    }

    /**
     * Builds a pre-bid ad unit from remote-config ids and the response keywords, initialises the
     * "MoPubMediation" adapter with it, and then loads an interstitial or a banner according to
     * the placement type. Unit id and source id come from the same config getter.
     */
    private void requestMopubBid(String placementId, AdSize size, SDKBidResponseEntity response) {
        Logger2.info("[Bidding] for " + placementId + ",get bidding mopub ad start");
        final AbstractAdapter mopubAdapter = AdUnitManager.getInstance().getAvailableAdapter("MoPubMediation");
        final String keywords = response.getKeywords();
        AdUnitEntity unitEntity = new AdUnitEntity();
        unitEntity.setAdSource("MoPub");
        unitEntity.setAdUnitId(RCConfigManager.getInstance().getRCConfigNoxBiddingMoPubSourceId(placementId));
        unitEntity.setSourceId(RCConfigManager.getInstance().getRCConfigNoxBiddingMoPubSourceId(placementId));
        unitEntity.setNetworkAppId(RCConfigManager.getInstance().getRCConfigNoxBiddingMoPubAppId(placementId));
        unitEntity.setPreBid(true);
        unitEntity.setBidKeywords(keywords);
        final AdUnitEntity adUnit = unitEntity;

        PlacementEntity placementEntity = PlacementConfigManager.getInstance().getPlacementEntity(placementId);

        final PlacementEntity placement = placementEntity;

        MainContext mContext = (MainContext) ContextProxy.getDefaultContext();
        final MainContext mainContext = mContext;

        // Read before the asynchronous init, so the callback branches on the type captured at
        // request time.
        final int placementType = AdPlacementManager.getInstance().getPlacementType(placementId);

        // Without the adapter the attempt ends as a failure and the loading flag is cleared.
        if (mopubAdapter != null) {
            mopubAdapter.initAdapterForResult(placementId, mainContext, adUnit, new OnAdapterInitListener() {
                @Override
                public void onInitSuccess() {
                    // 5: interstitial, 4: banner
                    if (placementType == 5) {
                        loadMopubInterstitial(placementId, mopubAdapter, adUnit, placement, size, keywords);
                    } else if (placementType == 4) {
                        loadMopubBanner(placementId, mopubAdapter, adUnit, placement, size, keywords);
                    } else {
                        Logger2.info("[Bidding] for " + placementId + ",get bidding mopub ad failed adapter ad type unknown.");
                        // Any type other than 5 or 4 ends the attempt, because only interstitial
                        // and banner loaders exist here.
                        setLoading(placementId, false);
                        FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"ad type unknown");
                    }
                }
                @Override
                public void onInitFailed() {
                    Logger2.info("[Bidding] for " + placementId + ",get bidding mopub ad failed adapter init failed");
                    setLoading(placementId, false);
                    FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"mopub adapter init failed");
                }
            });
        } else {
            Logger2.info("[Bidding] for " + placementId + ",get bidding mopub ad failed adapter not found");
            setLoading(placementId, false);
            FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"can not find mopub adapter");
        }
    }

    /**
     * On success the adapter's ad object is cached as the bid data, together with its keywords and
     * the hb_pb price. showInterstitial later recognises it by its InterstitialAd type.
     */
    private void loadMopubInterstitial(String placementId, AbstractAdapter adapter, AdUnitEntity adUnit, PlacementEntity placement, AdSize size, String keywords) {
        adapter.loadAdapterInterstitialAd(adUnit, size, placement, new OnInterstitialLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {
                DspBidResult dspBidResult = new DspBidResult();
                dspBidResult.setData(interstitialAd);
                dspBidResult.setKeywords(keywords);
                dspBidResult.setPrice(parseKeywordPrice(keywords));
                // The result is cached before the flag is cleared, so it is already in place when
                // a new fetch can pass the loading gate.
                DspBiddingCache.getInstance().putBidResult(placementId, dspBidResult);
                setLoading(placementId, false);
                FirebaseLog.getInstance().trackBiddingRequest(1,placementId,"success keywords:"+keywords);
                Logger2.info("[Bidding] for " + placementId + ",get interstitial bidding mopub ad success keywords:" + keywords);
            }

            @Override
            public void onInterstitialLoadFailed(int errorCode, String message) {
                Logger2.info("[Bidding] for " + placementId + ",get interstitial bidding mopub ad failed,code:" + errorCode + ",message:" + message);
                setLoading(placementId, false);
                FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"mopub load failed,"+errorCode+message);
            }
        });
    }


    private void loadMopubBanner(String placementId, AbstractAdapter adapter, AdUnitEntity adUnit, PlacementEntity placement, AdSize size, String keywords) {
        // The impression and click callbacks are empty here; this is only a pre-load whose result
        // goes into the cache.
        adapter.loadAdapterBannerAd(adUnit, size, placement, null, new OnBannerAdListener() {
            @Override
            public void onAdLoaded(BannerAd bannerAd) {
                // The requested size is copied onto the loaded banner. A null banner is still
                // cached, with no size set.
                if (bannerAd != null) {
                    bannerAd.setAdSize(size);
                }
                DspBidResult dspBidResult = new DspBidResult();
                dspBidResult.setData(bannerAd);
                dspBidResult.setKeywords(keywords);
                dspBidResult.setPrice(parseKeywordPrice(keywords));
                DspBiddingCache.getInstance().putBidResult(placementId, dspBidResult);
                setLoading(placementId, false);
                FirebaseLog.getInstance().trackBiddingRequest(1,placementId,"success keywords:"+keywords);
                Logger2.info("[Bidding] for " + placementId + ",get banner bidding mopub ad success keywords:" + keywords);
            }

            @Override
            public void onAdError(int errorCode, String message) {
                Logger2.info("[Bidding] for " + placementId + ",get banner bidding mopub ad failed,code:" + errorCode + ",message:" + message);
                setLoading(placementId, false);
                FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"mopub load failed,"+errorCode+message);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    /**
     * The returned price feeds DspBidResult.setPrice, which is the value judgeBiddingWin compares
     * against the nox and third-party prices.
     */
    private float parseKeywordPrice(String keywords) {
        try {
            // Reads the value of the hb_pb entry up to the next comma or the end, so
            // "a:1,hb_pb:1.20,b:2" gives 1.2. If hb_pb is missing or keywords is null, the
            // exception is swallowed and 0 is returned.
            String priceTail = keywords.substring(keywords.indexOf("hb_pb"));
            String priceEntry = priceTail.indexOf(",") >= 0 ? priceTail.substring(0, priceTail.indexOf(",")) : priceTail;
            return Float.parseFloat(priceEntry.replace("hb_pb:",""));
        } catch (Exception e) {
            // The result of e.toString() is discarded, so a parse failure leaves no log and the
            // method returns 0.
            e.toString();
        }
        return 0;
    }

    /**
     * Turns a DSP response into a cached DspBidResult using only the first entry of getAdDatas.
     * That entry's getClickUrl value is parsed as the bid price; a null or non-numeric value
     * throws into the catch below and ends as a parse failure.
     */
    private void handleBidResponse(Context context, String placementId, SDKBidResponseEntity response, final int biddingMode) {
        try {
            List<OfflineAdData> adDatas = response.getAdDatas();
            if (adDatas != null && adDatas.size() > 0) {
                final OfflineAdData adsBean = adDatas.get(0);
                if (adsBean.getAdType() == 2) {
                    //video 资源，需要处理符合vast的内容
                    SDKDeviceEntity deviceEntity = DeviceUtil.getDeviceInfo(context);
                    // The VAST markup is parsed against the device width and height reported by
                    // DeviceUtil.
                    AgreementAdSize adSize = new AgreementAdSize(deviceEntity.getW(), deviceEntity.getH());
                    final SDKBidResponseEntity finalResponse = response;
                    AgreementManager.getInstance().parseAgreementData(adSize, adsBean.getHtml(), new AgreementParseListener() {
                        @Override
                        public void onStartParse() {

                        }

                        @Override
                        public void onParseSuccess(VastEntity entity) {
                            DspBidResult result = new DspBidResult();
                            // The parsed entity is attached to the ad data inside finalResponse,
                            // and that response is the object cached below. showVastInterstitial
                            // reads the entity back from there and reports an error if it is
                            // missing.
                            adsBean.setVastEntity(entity);
                            result.setData(finalResponse);
                            result.setPrice(Float.parseFloat(adsBean.getClickUrl()));
                            // The id is generated from the placement id joined with the current
                            // time in milliseconds, so repeated bids for one placement get
                            // distinct seeds.
                            result.setRequestId(RequestIdGenerator.generate(placementId + System.currentTimeMillis()));
                            DspBiddingCache.getInstance().putBidResult(placementId, result);
                            setLoading(placementId, false);
                            FirebaseLog.getInstance().trackBiddingRequest(1,placementId,"dsp got vast");
                        }

                        @Override
                        public void onParseFailed() {
                            setLoading(placementId, false);
                            FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"dsp parse failed,-1parse vast failed");
                        }

                        @Override
                        public void onParseCanceled() {
                            // A cancelled parse clears the flag but, unlike a failure, logs no
                            // bidding result.
                            setLoading(placementId, false);
                        }
                    });
                } else {
                    DspBidResult result = new DspBidResult();
                    result.setData(response);
                    result.setPrice(Float.parseFloat(adsBean.getClickUrl()));
                    result.setRequestId(RequestIdGenerator.generate(placementId + System.currentTimeMillis()));
                    DspBiddingCache.getInstance().putBidResult(placementId, result);
                    setLoading(placementId, false);
                    FirebaseLog.getInstance().trackBiddingRequest(1,placementId,"dsp got html");
                }
                // Returning here skips the failure lines below. Those lines are reached only for a
                // null or empty ad list, or for an exception thrown directly inside the try.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLoading(placementId, false);
        FirebaseLog.getInstance().trackBiddingRequest(0,placementId,"dsp parse failed,-1parse failed or null");
    }


    /**
     * Dispatches on the type of the cached bid data: response entities take the DSP path and
     * InterstitialAd objects take the adapter path. No cached result, null data or any other type
     * reports error -1 to the listener.
     */
    public void showInterstitial(String placementId, OnInterstitialShowListener listener) {
        DspBidResult bidResult = DspBiddingCache.getInstance().getBidResult(placementId);
        if (bidResult != null) {
            Object adBidObject = bidResult.getData();
            if (adBidObject != null) {
                if (adBidObject instanceof SDKBidResponseEntity) {
                    //dsp ad
                    SDKBidResponseEntity bidResponseEntity = (SDKBidResponseEntity) adBidObject;
                    showDspInterstitial(placementId, bidResponseEntity, listener);
                    return;
                } else if (adBidObject instanceof InterstitialAd) {
                    //bidding mopub
                    InterstitialAd mopubAd = (InterstitialAd) adBidObject;
                    showMopubInterstitial(placementId, mopubAd, listener);
                    return;
                }
            }
        }
        if (listener != null) {
            listener.onInterstitialError(-1, "show entity error");
        }
    }

    /**
     * Wraps the caller's listener so each impression, click and error is also tracked against the
     * ad's source id, and then shows the ad through the adapter.
     */
    private void showMopubInterstitial(String placementId, InterstitialAd mopubAd, OnInterstitialShowListener listener) {
        final OnInterstitialShowListener mListener = listener;
        com.talvirio.sdk.ads.listener.OnInterstitialShowListener interstitialShowListener = new com.talvirio.sdk.ads.listener.OnInterstitialShowListener() {
            @Override
            public void onInterstitialImpression() {
                FirebaseLog.getInstance().trackBiddingShow(placementId,mopubAd.getSourceId());
                Logger2.info("[Bidding] for " + placementId + ",show bidding ad interstitial onInterstitialImpression");
                if (mListener != null) {
                    mListener.onInterstitialImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
                FirebaseLog.getInstance().trackBiddingClick(placementId,mopubAd.getSourceId());
                Logger2.info("[Bidding] for " + placementId + ",show bidding ad interstitial onInterstitialClick");
                if (mListener != null) {
                    mListener.onInterstitialClick();
                }
            }

            @Override
            public void onInterstitialClose() {
                Logger2.info("[Bidding] for " + placementId + ",show bidding ad interstitial onInterstitialClose");
                if (mListener != null) {
                    mListener.onInterstitialClose();
                }
            }

            @Override
            public void onInterstitialError(int errorCode, String message) {
                FirebaseLog.getInstance().trackBiddingShowError(placementId,mopubAd.getSourceId(),errorCode + message);
                Logger2.info("[Bidding] for " + placementId + ",show bidding ad interstitial onInterstitialError code:" + errorCode + ",message:" + message);
                if (mListener != null) {
                    mListener.onInterstitialError(errorCode, message);
                }
            }
        };
        Logger2.info("[Bidding] for " + placementId + ",show bidding ad start");
        AbstractAdapter mopubAdapter = AdUnitManager.getInstance().getAvailableAdapter("MoPubMediation");
        if (mopubAdapter != null && mopubAd != null) {
            // The cache is marked and the next bid is started before the show, so a fresh result
            // is being fetched while this ad is on screen.
            DspBiddingCache.getInstance().markReady(placementId);
            fetchBiddingConfigAsync(placementId, getBidSize(placementId));
            mopubAdapter.showAdapterInterstitialAd(mopubAd, interstitialShowListener);
        } else {
            // A missing adapter or a null ad leaves the cache unmarked and starts no new bid.
            Logger2.info("[Bidding] for " + placementId + ",show bidding ad failed params is null");
            if (mListener != null) {
                mListener.onInterstitialError(-1, "params error");
            }
        }
    }


    /**
     * ad data show
     */

    private void showDspInterstitial(String placementId, SDKBidResponseEntity bidResponse, OnInterstitialShowListener listener) {
        // Needs the default MainContext with a live Context. If that is missing, or the response
        // holds no ad data, the listener gets error -1 and the cache is left untouched.
        final OnInterstitialShowListener mListener = listener;
        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        if (mainContext == null || mainContext.getContext() == null) {
            //context error
            if (mListener != null) {
                mListener.onInterstitialError(-1, "env error");
            }
        } else {
            if (bidResponse.getAdDatas() == null || bidResponse.getAdDatas().size() == 0) {
                if (mListener != null) {
                    mListener.onInterstitialError(-1, "ad data null");
                }
            } else {
                OfflineAdData adData = bidResponse.getAdDatas().get(0);
                DspBiddingCache.getInstance().markReady(placementId);
                // With load-before-show the next bid starts now. Otherwise a 30-second timeout
                // re-bids later, and closing the ad cancels that timeout and re-bids at once.
                if (RCConfigManager.getInstance().isBiddingLoadBeforeShow()) {
                    fetchBiddingConfigAsync(placementId, getBidSize(placementId));
                }else{
                    startTimeout(placementId);
                }
                // Type 2 ads carry the VAST entity that handleBidResponse attached; all other
                // types are shown as HTML in OfflineShowActivity.
                if(adData.getAdType() == 2) {
                    //show vast
                    showVastInterstitial(placementId, adData, mListener);

                }else {
                    showOfflineInterstitial(mainContext.getContext(), placementId, adData, mListener);
                }
            }
        }
    }

    /**
     * 加载状态记录
     */
    private void setLoading(String placementId, boolean loading) {
        // Both true and false are stored, and entries are never removed, so the map keeps one
        // entry for every placement that has been bid on.
        loadingFlags.put(placementId, loading);
    }

    /**
     * Returns false for an unknown placement or a null entry.
     */
    private boolean isLoading(String placementId) {
        boolean loading = false;
        if (loadingFlags.containsKey(placementId)) {
            Boolean isLoading = loadingFlags.get(placementId);
            if (isLoading != null) {
                return isLoading;
            }
        }
        return loading;
    }

    /**
     * Asks for the config without a listener and without touching the loading flag, so it neither
     * starts bidding nor blocks a later fetchBiddingConfig.
     */
    public void prefetchBiddingConfig(String placementId) {
        BiddingConfigContext configContext = (BiddingConfigContext) ContextProxy
                .getNoxContext("aiad_bidding_config_context");
        if (configContext != null) {
            configContext.getBiddingConfig(placementId, null);
        }
    }


    /**
     * Schedules a new bidding request for the placement after 30 seconds, unless cancelled before.
     */
    public void startTimeout(String placementId) {
        // Cancelling first keeps at most one pending task per placement, so a second call restarts
        // the 30-second wait instead of scheduling two re-bids.
        cancelTimeout(placementId);
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The task removes its own entry before re-bidding, so isTimeoutCleared turns true
                // and a later close event does not start a second bid.
                cancelTimeout(placementId);
                fetchBiddingConfigAsync(placementId, getBidSize(placementId));
            }
        };
        timeoutTasks.put(placementId, timeoutTask);
        if(handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(timeoutTask, 30000L);
    }


    public void cancelTimeout(String placementId) {
        // Does nothing when no task is registered for the placement; otherwise it removes the
        // callback from the handler and drops the map entry.
        if (timeoutTasks.containsKey(placementId)) {
            Runnable task = timeoutTasks.get(placementId);
            if(task !=null && handler != null) {
                handler.removeCallbacks(task);
            }
            timeoutTasks.remove(placementId);
        }
    }


    public boolean isTimeoutCleared(String placementId) {
        // True when no re-bid task is pending, either because none was started or because it
        // already ran or was cancelled.
        return !timeoutTasks.containsKey(placementId);
    }

    public void showDspBannerAd(String placementId, NoxBannerView view, OnBannerShowListener listener) {
        // Shows only DSP response data. An adapter-loaded banner or an empty cache returns without
        // calling the listener; before a show, the cache is marked and the next bid is started.
        DspBidResult bidResult = DspBiddingCache.getInstance().getBidResult(placementId);
        if (bidResult != null) {
            Object data = bidResult.getData();
            if (data != null && data instanceof SDKBidResponseEntity) {
                DspBiddingCache.getInstance().markReady(placementId);
                getInstance().fetchBiddingConfigAsync(placementId,getInstance().getBidSize(placementId));
                showDspBanner(placementId, (SDKBidResponseEntity) data, view, listener);
                return;
            }
        }
    }


    /**
     * dsp html banner show
     */

    private void showDspBanner(final String placementId, SDKBidResponseEntity response, final NoxBannerView adView, final OnBannerShowListener listener) {
        // Builds a DspHtmlWebView for the first ad and wires its callbacks to tracking and to the
        // caller's listener. It then adds the view, centred, to the banner container and loads the
        // HTML.
        Logger2.info("[Bidding] for " + placementId + ",show dsp banner ad by noxmobi");
        try {

            // The size saved by fetchBiddingConfig is converted from dp to pixels; without a saved
            // size the web view wraps its content.
            AdSize size = getBidSize(placementId);
            int sdkWidth = ViewGroup.LayoutParams.WRAP_CONTENT, sdkHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (size != null) {
                sdkWidth = (int) DensityUtil.dipToPx(adView.getContext(), size.getWidth().intValue());
                sdkHeight = (int) DensityUtil.dipToPx(adView.getContext(), size.getHeight().intValue());
            }
            // An empty ad list throws here, and the catch below turns it into the "show exception"
            // error.
            final OfflineAdData adData = response.getAdDatas().get(0);
            DspHtmlWebView webview = DspWebViewFactory.create(adView.getContext(), placementId, "show");

            if (webview == null) {
                if (listener != null) {
                    listener.onBannerError(-1, "create webview failed");
                }
                return;
            }
            final NoxBannerView bannerView = adView;
            //set offline ad show listener
            webview.setOfflineAdShowListener(new BannerShowCallback() {

                @Override
                public void onAdImpression() {
                    Logger2.info("[Bidding] for " + placementId + ",show dsp banner ad,onAdImpression");
                    // The impression sends the revenue record built from the ad data and fires the
                    // ad's postback before the caller is told.
                    AdEventTracker.getInstance().trackAd(buildOfflineNoxAd(placementId, OfflineAdManager.AdFormat.BANNER, adData));
                    OfflineAdManager.getInstance().postbackTracking(adData);
                    if (listener != null) {
                        listener.onBannerImpression();
                    }
                }

                @Override
                public void onAdClick(String clickUrl) {
                    Logger2.info("[Bidding] for " + placementId + ",show dsp banner ad,onAdClick");
                    // The deep link from the ad data is tried first; the url handed over by the
                    // web view is the fallback.
                    proxyOpenDeepLink(bannerView.getContext(), adData.getDeepLinkUrl(), clickUrl);
                    if (listener != null) {
                        listener.onBannerClick();
                    }
                }

                @Override
                public void onAdError(int code, String msg) {
                    Logger2.info("[Bidding] for " + placementId + ",show dsp banner ad,onAdError"
                            + " code:" + code + ",message:" + msg);
                    if (listener != null) {
                        listener.onBannerError(code, msg);
                    }
                }
            });
            String html = adData.getHtml();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sdkWidth, sdkHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The view is attached before the HTML is loaded, centred through the CENTER_IN_PARENT
            // rule.
            adView.addView(webview, layoutParams);
            webview.loadHtml(true, html);
        } catch (Exception e) {
            if (listener != null) {
                listener.onBannerError(-1, "show exception");
            }
        }
    }

    /***
     * DSP vast ad show
     * @param placementId placement id
     * @param adData ad data
     * @param listener listener
     */
    private void showVastInterstitial(final String placementId,final OfflineAdData adData, final OnInterstitialShowListener listener) {
        // Shows, through AgreementManager and the default context, the VAST entity that
        // handleBidResponse attached; a missing context or entity reports error -1.
        final OnInterstitialShowListener mListener = listener;
        MainContext mainContext = (MainContext) ContextProxy.getDefaultContext();
        if (mainContext == null || mainContext.getContext() == null) {
            //context error
            if (mListener != null) {
                mListener.onInterstitialError(-1, "env error");
            }
        } else {
            final VastEntity entity = adData.getVastEntity();
            if (entity == null) {
                if (listener != null) {
                    listener.onInterstitialError(-1, "ad data error");
                }
            } else {
                //动作打点
                FirebaseLog.getInstance().trackBiddingVastShowStart(placementId,entity.getCreateId());
                AgreementManager.getInstance().show(mainContext.getContext(), entity, new AgreementShowListener() {
                    @Override
                    public void onImpression() {
                        // The revenue record is tracked as an interstitial, and the show is
                        // tracked with the placement id in both id slots.
                        AdEventTracker.getInstance().trackAd(buildOfflineNoxAd(placementId, OfflineAdManager.AdFormat.INTERSTITIAL, adData));
                        FirebaseLog.getInstance().trackBiddingShow(placementId,placementId);
                        FirebaseLog.getInstance().trackBiddingVastImpression(placementId,entity.getCreateId());
                        Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialImpression");
                        //竞拍模式启用RTA，需要对广告展示次数进行累加计次
                        if (biddingMode == 2) {
                            // Reads the shared biddingMode field, which holds the mode from the
                            // last startBidding call for any placement.
                            RTAManager.getInstance().recordRTAShowTime(placementId);
                        }
                        if (mListener != null) {
                            mListener.onInterstitialImpression();
                        }
                    }

                    @Override
                    public void onClick(String url) {
                        FirebaseLog.getInstance().trackBiddingClick(placementId,placementId);
                        FirebaseLog.getInstance().trackVastClick(placementId,url,"bidding");
                        Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialClick");
                        if (mListener != null) {
                            mListener.onInterstitialClick();
                        }
                    }

                    @Override
                    public void onClose() {
                        Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialClose");
                        // Only without load-before-show is a re-bid pending here. If the 30-second
                        // task is still waiting it is cancelled and replaced by an immediate bid;
                        // if it already ran, nothing more is done.
                        if (!RCConfigManager.getInstance().isBiddingLoadBeforeShow()) {
                            //非先竞价，后请求模式
                            if(!isTimeoutCleared(placementId)) {
                                cancelTimeout(placementId);
                                fetchBiddingConfigAsync(placementId, getBidSize(placementId));
                            }
                        }
                        if (mListener != null) {
                            mListener.onInterstitialClose();
                        }
                    }

                    @Override
                    public void onShowError(int errorCode, String message) {
                        FirebaseLog.getInstance().trackBiddingShowError(placementId,placementId,errorCode + message);
                        Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialError code:" + errorCode + ",message:" + message);
                        if (mListener != null) {
                            mListener.onInterstitialError(errorCode, message);
                        }
                    }

                    @Override
                    public void onEndCardShow() {
                        FirebaseLog.getInstance().trackVastEndCardShow(placementId,"bidding");
                    }

                    @Override
                    public void onMediaFinish() {
                        FirebaseLog.getInstance().trackVastMediaFinish(placementId,"bidding");
                    }
                });
            }
        }
    }



    /**
     * DSP html ad show
     * @param placementId placement id
     * @param adData ad data
     * @param listener listener
     */
    private void showOfflineInterstitial(final Context context,final String placementId, final OfflineAdData adData, final OnInterstitialShowListener listener) {
        final OnInterstitialShowListener mListener = listener;
        // The listener is registered with OfflineAdManager under the placement id before the
        // activity starts, so events reported for this placement reach this wrapper.
        OfflineAdManager.getInstance().setInterstitialListener(placementId, new OnInterstitialShowListener() {
            @Override
            public void onInterstitialImpression() {
                AdEventTracker.getInstance().trackAd(buildOfflineNoxAd(placementId, OfflineAdManager.AdFormat.INTERSTITIAL, adData));
                FirebaseLog.getInstance().trackBiddingShow(placementId,placementId);
                OfflineAdManager.getInstance().postbackTracking(adData);
                Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialImpression");
                // Counts an RTA show only when the shared biddingMode field is 2, as in the VAST
                // path.
                if (biddingMode == 2) {
                    RTAManager.getInstance().recordRTAShowTime(placementId);
                }
                if (mListener != null) {
                    mListener.onInterstitialImpression();
                }
            }

            @Override
            public void onInterstitialClick() {
                //动作打点
                FirebaseLog.getInstance().trackBiddingClick(placementId,placementId);
                Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialClick");
                if (mListener != null) {
                    mListener.onInterstitialClick();
                }
            }

            @Override
            public void onInterstitialClose() {
                Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialClose");
                // Same re-bid rule as the VAST close handler: a still-pending timeout is swapped
                // for an immediate bid.
                if (!RCConfigManager.getInstance().isBiddingLoadBeforeShow()) {
                    //非先竞价，后请求模式
                    if(!isTimeoutCleared(placementId)) {
                        //存在自旋任务，清理自旋任务，重新发起竞拍请求
                        cancelTimeout(placementId);
                        fetchBiddingConfigAsync(placementId, getBidSize(placementId));
                    }
                }
                if (mListener != null) {
                    mListener.onInterstitialClose();
                }
            }

            @Override
            public void onInterstitialError(int errorCode, String message) {
                FirebaseLog.getInstance().trackBiddingShowError(placementId,placementId,errorCode + message);
                Logger2.info("[Bidding] for " + placementId + ",noxmobi show bidding ad interstitial onInterstitialError code:" + errorCode + ",message:" + message);
                if (mListener != null) {
                    mListener.onInterstitialError(errorCode, message);
                }
            }
        });

        //show dsp ad
        String html = adData.getHtml();
        String deepLink = adData.getDeepLinkUrl();
        // The activity receives the HTML, the placement id and the deep link as extras, with
        // is_offline set to false for this bidding path.
        Intent intent = new Intent(context, OfflineShowActivity.class);
        intent.putExtra("is_offline", false);
        intent.putExtra("ad_html", html);
        intent.putExtra("placementId", placementId);
        intent.putExtra("ad_deep_link", deepLink);
        context.startActivity(intent);
    }



    /**
     * Decides whether the cached DSP bid beats both the nox price and the best available
     * third-party ad. The placement must be supported through nox bidding or RTA, and its DSP
     * result must be ready; otherwise the answer is false.
     */
    public boolean judgeBiddingWin(String placementId, int biddingMode) {
        float dspPrice;
        float noxPrice;
        float maxAdRecordPrice;
        float compare;
        boolean isWinner;
        NoxAd topNoxAd;
        //是否支持竞拍
        boolean isSupport = isNoxBiddingEnabled(placementId) || RTAManager.getInstance().isSupportRTA(placementId);
        if (!isSupport) {
            Logger2.info("[Bidding] for " + placementId + ",judge bidding dsp win:false,reason:not support");
            return false;
        } else {
            //是否竞价请求完成
            boolean dspReady = DspBiddingCache.getInstance().isReady(placementId);
            if (!dspReady) {
                FirebaseLog.getInstance().trackBiddingResult(placementId,2,0,0,"dsp not ready,try to use max.");
                Logger2.info("[Bidding] for " + placementId + ",judge bidding dsp win:false,reason:dsp not ready");
                return false;
            }
        }
        dspPrice = DspBiddingCache.getInstance().getBidResult(placementId).getPrice();
        noxPrice = (float) (BiddingPriceCalculator.getInstance().calculatePrice(placementId, biddingMode));
        topNoxAd = ThirdSpecialMediationManagerHelper.getInstance().getAvailableThirdAd(placementId);
        // Third-party revenue is scaled by 1000 to the same per-thousand unit as the other prices.
        // It stays -1 when no third-party ad is available, so it loses to any nox price of -1 or
        // more.
        maxAdRecordPrice = -1f;
        boolean isAvailable = ThirdSpecialMediationManagerHelper.getInstance().hasAvailableAd(ThirdSpecialMediationManagerHelper.getInstance().getRequestSource(placementId), placementId);
        if (topNoxAd != null && isAvailable) {
            maxAdRecordPrice = (float) (topNoxAd.getRevenue() * 1000);
        }
        float comparePrice;
        // The higher of the nox and third-party prices becomes the bar, and a tie goes to nox.
        // Example: nox 1.8 against third-party revenue 0.002, which scales to 2.0, gives a bar of
        // 2.0 with isWinner false.
        if (maxAdRecordPrice > noxPrice) {
            comparePrice = maxAdRecordPrice;
            compare = comparePrice;
            isWinner = false;
        } else {
            comparePrice = noxPrice;
            compare = comparePrice;
            isWinner = true;
        }
        Logger2.info("[Bidding] for " + placementId + ",judge bidding dsp price:" + dspPrice + ",noxmobi price:" + noxPrice + ",third price:" + maxAdRecordPrice);
        Logger2.info("[Bidding] for " + placementId + ",judge bidding dsp price:" + dspPrice + ",temp price:" + compare);
        // The DSP wins only with a non-zero price strictly above the bar. Continuing the example,
        // a DSP price of 2.5 wins and logs code 1, while 1.9 or exactly 2.0 loses and logs code 2.
        boolean dspWinner = dspPrice != 0 && dspPrice > compare;
        // winner codes: 1 dsp, 2 max, 3 nox
        int winner = isWinner ? (dspWinner ? 1 : 3) : (dspWinner ? 1 : 2);
        //动作打点
        FirebaseLog.getInstance().trackBiddingResult(placementId,winner,dspPrice,compare,"price bidding winner");
        return dspWinner;
    }




    /**
     * Picks between "Noxmobi" and the configured third-party source without consulting the DSP
     * cache. It works only when isFetchAll is true and returns null otherwise.
     */
    public String getWinningSource(String placementId, int biddingMode) {
        float noxPrice;
        boolean isWinner;
        if (!RCConfigManager.getInstance().isFetchAll(placementId)) {
            Logger2.info("[Bidding] for " + placementId + ",judge win branch not support");
            return null;
        }
        noxPrice = (float) (BiddingPriceCalculator.getInstance().calculatePrice(placementId, biddingMode));
        NoxAd topNoxAd = ThirdSpecialMediationManagerHelper.getInstance().getAvailableThirdAd(placementId);
        float maxAdRecordPrice;
        // Without a third-party candidate, the nox side wins by default.
        if (topNoxAd == null) {
            FirebaseLog.getInstance().trackNewBiddingResult(placementId,3,0,0,"third source null");
            return "Noxmobi";
        }
        maxAdRecordPrice = (float) (topNoxAd.getRevenue() * 1000);
        // The nox price must be strictly greater, so a tie goes to the third-party branch, unlike
        // judgeBiddingWin, where a tie favours nox. Example: nox 1.5 against revenue 0.002, scaled
        // to 2.0, takes the third-party branch.
        if (noxPrice > maxAdRecordPrice) {
            isWinner = true;
        } else {
            isWinner = false;
        }

        if (isWinner) {
            Logger2.info("[Bidding] for " + placementId + ",judge win branch win:NoxMobi,reason:noxmobi price(" + noxPrice + "),max price(" + maxAdRecordPrice + ")");
            FirebaseLog.getInstance().trackNewBiddingResult(placementId,3,noxPrice,maxAdRecordPrice,"nox price win");
            return "Noxmobi";
        } else {
            Logger2.info("[Bidding] for " + placementId + ",judge win branch win:Third,reason:noxmobi price(" + noxPrice + "),max price(" + maxAdRecordPrice + ")");
            // The third party must still have an available ad for its request source; if it has
            // none, the result falls back to "Noxmobi".
            isWinner = ThirdSpecialMediationManagerHelper.getInstance().hasAvailableAd(ThirdSpecialMediationManagerHelper.getInstance().getRequestSource(placementId), placementId);
            //是否有有效数据
            if(isWinner) {
                FirebaseLog.getInstance().trackNewBiddingResult(placementId,2,noxPrice,maxAdRecordPrice,"max price win");
                // The winning third-party name comes from remote config rather than from a fixed
                // string.
                return RCConfigManager.getInstance().getRCConfigSource(placementId);
            }else{
                FirebaseLog.getInstance().trackNewBiddingResult(placementId,3,noxPrice,maxAdRecordPrice,"max not ready,try to use nox");
                return "Noxmobi";
            }
        }

    }

    public String getWinnerSource(String placementId) {
        // Like isDspWinning, this passes -1 as the mode given to BiddingPriceCalculator.
        return getWinningSource(placementId, -1);
    }

    private boolean isNoxBiddingEnabled(String placementId) {
        return RCConfigManager.getInstance().isRCConfigNoxBiddingEnable(placementId);
    }

    public boolean isDspReady(String placementId) {
        // Unlike judgeBiddingWin, RTA support alone does not count here: the placement needs nox
        // bidding enabled and a ready cache entry.
        return isNoxBiddingEnabled(placementId) && DspBiddingCache.getInstance().isReady(placementId);
    }

    public boolean isDspWinning(String placementId) {
        return judgeBiddingWin(placementId, -1);
    }

    public BiddingConfig getBiddingConfigEntry(String placementId) {
        // Returns null for unknown placements, and getBidSize and getBidKeywords pass that null
        // on.
        if (biddingConfigs.containsKey(placementId)) {
            return biddingConfigs.get(placementId);
        }
        return null;
    }

    public AdSize getBidSize(String placementId) {
        BiddingConfig biddingConfig = getBiddingConfigEntry(placementId);
        // A null size makes showDspBanner fall back to a wrap-content layout and is passed
        // unchanged to re-bids.
        if (biddingConfig != null) {
            return biddingConfig.getSize();
        }
        return null;
    }

    public String getBidKeywords(String placementId) {
        BiddingConfig biddingConfig = getBiddingConfigEntry(placementId);
        if (biddingConfig != null) {
            return biddingConfig.getKeywords();
        }
        return null;
    }

    /**
     * 第三方展示数据被使用，系统默认清除数据
     */
    public void removeThirdShowedData(String placementId) {
        Logger2.info("[Bidding] for " + placementId + ",removeThirdShowedData");
        // Clears only ThirdDataCache; the DSP cache, loading flag, timeout and bidding config for
        // the placement stay as they are.
        ThirdDataCache.getInstance().remove(placementId);
    }

}
