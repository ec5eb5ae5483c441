/*
 * Connects the SDK's mediation layer to the MoPub SDK for banner and interstitial ads. A load call
 * creates a MoPubView or MoPubInterstitial and may first wait for a Criteo bid. It then merges any
 * pre-bid keywords and starts the MoPub load, and the first successful load stores the ad object
 * under its adId. A show call looks up that object, registers an ImpressionListener with MoPub's
 * global ImpressionsEmitter to forward revenue, then attaches or shows the ad. HashMaps keyed by
 * adId hold all shared state: loaded ads, show listeners, impression listeners and first-callback
 * flags. For any adId, load must come before show, and close, destroy or a show failure removes
 * that adId's stored ad and listeners.
 */
package com.talvirio.sdk.ads.adapters.mopubmediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterInitListener;
import com.talvirio.sdk.ads.mediation.base.MediationBannerAd;
import com.talvirio.sdk.ads.mediation.base.MediationInterstitialAd;
import com.talvirio.sdk.entity.AdRevenueEntity;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.criteo.publisher.Bid;
import com.criteo.publisher.BidResponseListener;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.BannerAdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;
import com.facebook.ads.AdSettings;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;

import java.util.HashMap;
import java.util.Map;

public class MoPubMediationAdapter extends AbstractAdapter implements MediationBannerAd, MediationInterstitialAd {
    /**
     * One ImpressionListener per adId, added when the ad is shown. It is kept so the same instance
     * can later be removed from ImpressionsEmitter, which broadcasts impressions for every ad unit
     * to every registered listener.
     */
    private Map<String, ImpressionListener> impressionListenerMap = new HashMap<>();

    /**
     * Marks adIds whose banner has already reported a load. Further onBannerLoaded calls for the
     * same adId are then ignored, so the caller hears onAdLoaded once per adId.
     */
    private Map<String, Boolean> bannerLoad = new HashMap<>();
    /**
     * Same once-only rule as bannerLoad, applied to banner failure callbacks.
     */
    private Map<String, Boolean> bannerErrorCallback = new HashMap<>();
    /**
     * Loaded banner views by adId. They are written only on the first successful load and read by
     * showBannerAd; destroyBannerAd removes them.
     */
    private Map<String, MoPubView> bannerViews = new HashMap<>();

    /**
     * Show listeners saved by showInterstitialAd just before show(). The impression, click and
     * close callbacks read them, and close or a show failure removes them.
     */
    private Map<String, OnInterstitialShowListener> interstitialShowListenerMap = new HashMap<>();
    /**
     * Interstitials whose first load succeeded, keyed by adId. showInterstitialAd and
     * isInterstitialAvailable both depend on an entry being here.
     */
    private Map<String, MoPubInterstitial> interstitialAds = new HashMap<>();
    /**
     * Fallback ad unit id that initForResult passes to MoPub when the entity gives neither an ad
     * unit id nor a source id.
     */
    private static final String TEMP_ID = "ed842152e26949ba8d87f515dfa5c51d";

    /**
     * One flag map shared by both the interstitial load-success and load-failure paths. For a
     * given adId, whichever callback arrives first reaches the load listener, and every later
     * success or failure for that adId is suppressed.
     */
    private Map<String, Boolean> callbackForAdIdMap = new HashMap<>();

    public MoPubMediationAdapter(String adapterName) {
        super(adapterName);
    }

    /**
     * Returns null for an empty id or an adId that has not loaded, so callers must null-check
     * before using the interstitial.
     */
    public MoPubInterstitial getMoPubInterstitial(String adId) {
        if (!TextUtils.isEmpty(adId) && interstitialAds.containsKey(adId)) {
            return interstitialAds.get(adId);
        }
        return null;

    }

    /**
     * Destroys the stored interstitial, forgets it and unregisters its impression listener. A
     * later show for this adId then finds nothing and reports an error instead of reusing a spent
     * ad.
     */
    private void clearShowedMoPubInterstitial(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            MoPubInterstitial oldMoPubInterstitial = interstitialAds.get(adId);
            if (oldMoPubInterstitial != null) {
                oldMoPubInterstitial.destroy();
            }
            interstitialAds.remove(adId);

            clearImpressionListener(adId);
        }
    }

    /**
     * The remove runs even when the stored value is null, so the entry never outlives this call.
     */
    private void clearImpressionListener(String adId) {
        if (impressionListenerMap.containsKey(adId)) {
            ImpressionListener listener = impressionListenerMap.get(adId);
            if (listener != null) {
                ImpressionsEmitter.removeListener(listener);
            }
        }
        impressionListenerMap.remove(adId);
    }

    /**
     * Empty ids are ignored because they are never stored by saveMoPubBannerViewByAdId.
     */
    private void removeMoPubBannerView(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }

        MoPubView view = bannerViews.get(adId);
        if (view != null) {
            view.destroy();
        }
        bannerViews.remove(adId);
    }

    /**
     * Forwards to the listener saved at show time and does nothing if no show is pending for this
     * adId.
     */
    private void deliveryInterstitialImpression(String adId) {
        OnInterstitialShowListener listener = interstitialShowListenerMap.get(adId);
        if (listener != null) {
            listener.onInterstitialImpression();
        }
    }

    private void deliveryInterstitialClick(String adId) {
        OnInterstitialShowListener listener = interstitialShowListenerMap.get(adId);
        if (listener != null) {
            listener.onInterstitialClick();
        }
    }

    /**
     * The listener is notified and dropped first, then the interstitial is cleared whether or not
     * a listener existed. A closed ad therefore can never be shown twice.
     */
    private void deliveryInterstitialClose(String adId) {
        OnInterstitialShowListener listener = interstitialShowListenerMap.get(adId);

        if (listener != null) {
            listener.onInterstitialClose();
            interstitialShowListenerMap.remove(adId);
        }
        //clear
        clearShowedMoPubInterstitial(adId);
    }

    /**
     * An empty adId is not stored, so a banner loaded with a blank adId later fails in
     * showBannerAd with "third source error".
     */
    private void saveMoPubBannerViewByAdId(String adId, MoPubView view) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        bannerViews.put(adId, view);
    }

    private MoPubView getMoPubBannerView(String adId) {
        if (!TextUtils.isEmpty(adId) && bannerViews.containsKey(adId)) {
            return bannerViews.get(adId);
        }
        return null;

    }

    /**
     * Returns null when ConfigCheckHelper reports that the MoPub main class is absent, so callers
     * must handle a missing adapter.
     */
    public static MoPubMediationAdapter setupAdapter(String libName) {
        if (ConfigCheckHelper.checkIfPackageMainClass("com.mopub.common.MoPub")) {
            return new MoPubMediationAdapter(libName);
        } else {
            return null;
        }
    }

    /**
     * Intentionally empty here; SDK start-up goes through initForResult.
     */
    @Override
    public void init(Context context, AdUnitEntity entity, OnVideoPlacementAvailableListener listener) {

    }

    /**
     * Reports success at once if MoPub is already initialized. Otherwise success is reported only
     * from onInitializationFinished, and no failure callback exists on this path.
     */
    @Override
    public void initForResult(Context context, AdUnitEntity entity, OnAdapterInitListener initListener) {
        if (MoPub.isSdkInitialized()) {
            if (initListener != null) {
                initListener.onInitSuccess();
            }
        } else {
            // Chooses the id for SdkConfiguration: ad unit id first, then source id, then TEMP_ID.
            // For example, an empty ad unit id with source id "abc" yields "abc", and with both
            // empty TEMP_ID is used.
            String adUnitId = entity.getAdUnitId();
            if (TextUtils.isEmpty(adUnitId)) {
                String sourceId = entity.getSourceId();
                if (TextUtils.isEmpty(sourceId)) {
                    adUnitId = "";
                } else {
                    adUnitId = sourceId;
                }
            }
            if (TextUtils.isEmpty(adUnitId)) {
                adUnitId = TEMP_ID;
            }
            // The DEBUG log level is applied only when logable() is true; otherwise the builder's
            // default level is kept.
            MoPub.initializeSdk(context, logable() ?
                    new SdkConfiguration
                            .Builder(adUnitId)
                            .withLogLevel(MoPubLog.LogLevel.DEBUG)
                            .build() :
                    new SdkConfiguration.Builder(adUnitId).build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    if (initListener != null) {
                        initListener.onInitSuccess();
                    }
                }
            });
        }
    }

    @Override
    public void setDebugMode(Context context, AdUnitEntity adUnitEntity, boolean isDebug) {
        super.setDebugMode(context, adUnitEntity, isDebug);
        // Besides the base debug setting, toggles the com.facebook.ads AdSettings test mode and
        // debug-build flags with the same value.
        AdSettings.setTestMode(isDebug);
        AdSettings.setDebugBuild(isDebug);
    }

    @Override
    public String getMediationSDKVersion() {
        // Fixed strings reported to the mediation layer as the MoPub SDK version this adapter
        // targets and the adapter's own version.
        return "5.18.0";
    }

    @Override
    public String getAdapterVersion() {
        return "5.18.0.1";
    }

    /**
     * Builds a MoPubView for the ad unit and attaches a listener that reports load and failure
     * once per adId. It then hands the view to startLoadBanner, which decides whether to wait for
     * a Criteo bid before loading.
     */
    @Override
    public void loadBannerAd(final Context context, final String placementId, String adUnitId, final String adId, final AdUnitEntity adUnitEntity, com.talvirio.sdk.export.entity.AdSize bannerSize, final OnBannerAdListener bannerListener) {
        try {
            final MoPubView moPubView = new MoPubView(context);
            moPubView.setAdUnitId(adUnitId);
            // A fixed 250-high size, matching the 300x250 unit that startLoadBanner requests from
            // Criteo.
            moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
            // With autorefresh off, the view fetches only when startLoadBanner calls loadAd, so
            // each load request produces at most one fetch.
            moPubView.setAutorefreshEnabled(false);
            moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    errorLog(placementId, "banner onBannerLoaded");
                    // Only the first load for this adId stores the view and notifies the caller,
                    // always with a null argument; the view itself stays in bannerViews for
                    // showBannerAd.
                    if (!bannerLoad.containsKey(adId)) {
                        errorLog(placementId, "banner onBannerLoaded success");
                        bannerLoad.put(adId, true);
                        saveMoPubBannerViewByAdId(adId, moPubView);
                        if (bannerListener != null) {
                            bannerListener.onAdLoaded(null);
                        }
                    }
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                    errorLog(placementId, "banner onBannerFailed code:" + moPubErrorCode.getIntCode() + ",message:" + moPubErrorCode.toString());
                    // Only the first failure for this adId reaches the caller, with MoPub's
                    // integer code and the error's string form.
                    if (!bannerErrorCallback.containsKey(adId)) {
                        bannerErrorCallback.put(adId, true);
                        if (bannerListener != null) {
                            bannerListener.onAdError(moPubErrorCode.getIntCode(), moPubErrorCode.toString());
                        }
                    }
                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    errorLog(placementId, "banner onBannerClicked");
                    if (bannerListener != null) {
                        // Clicks are forwarded every time, with no once-only check.
                        bannerListener.onAdClick();
                    }
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                    errorLog(placementId, "banner onBannerExpanded");

                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                    errorLog(placementId, "banner onBannerCollapsed");

                }
            });

            // Loading may complete asynchronously if a Criteo bid is requested first.
            startLoadBanner(adUnitEntity, placementId, moPubView);

        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    /**
     * If Criteo bidding is enabled, this requests an interstitial bid and does the keyword merge
     * and load() inside the response callback. Otherwise it does them straight away. Keywords
     * merge as the pre-bid string, then a comma, then any keywords already on the interstitial:
     * bid "x:1" with saved "y:2" becomes "x:1,y:2", and with nothing saved just "x:1".
     */
    private void fillKeywords(final AdUnitEntity adUnitEntity, final String placementId, final MoPubInterstitial moPubInterstitial) {
        try {
            if (adUnitEntity.isCriteoBid()) {
                InterstitialAdUnit adUnit = new InterstitialAdUnit(adUnitEntity.getCriteoAdUnitId());
                Criteo criteo = Criteo.getInstance();
                criteo.loadBid(adUnit, new BidResponseListener() {
                    @Override
                    public void onResponse(@Nullable Bid bid) {


                        errorLog(placementId, "interstitial load criteo id:" + adUnitEntity.getCriteoAdUnitId());
                        errorLog(placementId, "interstitial load criteo keywords:" + moPubInterstitial.getKeywords());


                        if (adUnitEntity.isPreBid()) {
                            String savedKeywords = moPubInterstitial.getKeywords();
                            String prebidKeywords = adUnitEntity.getBidKeywords();
                            String finalKeywords = prebidKeywords;
                            if (!TextUtils.isEmpty(savedKeywords)) {
                                finalKeywords += "," + savedKeywords;
                            }

                            moPubInterstitial.setKeywords(finalKeywords);

                            errorLog(placementId, "interstitial load saved keywords:" + savedKeywords);
                            errorLog(placementId, "interstitial load prebid keywords:" + adUnitEntity.getBidKeywords());
                        }

                        errorLog(placementId, "interstitial load keywords:" + moPubInterstitial.getKeywords());
                        errorLog(placementId, "interstitial load start");
                        moPubInterstitial.load();
                    }
                });
                // Returning here keeps the load to a single call, made from the Criteo callback.
                // If Criteo setup throws, the catch below lets execution fall through to the
                // synchronous path instead.
                return;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Reached when Criteo bidding is off or its setup threw; this gives the same keyword merge
        // as the callback, done synchronously.
        if (adUnitEntity.isPreBid()) {
            String savedKeywords = moPubInterstitial.getKeywords();
            String prebidKeywords = adUnitEntity.getBidKeywords();
            String finalKeywords = prebidKeywords;
            if (!TextUtils.isEmpty(savedKeywords)) {
                finalKeywords += "," + savedKeywords;
            }
            moPubInterstitial.setKeywords(finalKeywords);
            errorLog(placementId, "interstitial load saved keywords:" + savedKeywords);
            errorLog(placementId, "interstitial load prebid keywords:" + adUnitEntity.getBidKeywords());
        }

        errorLog(placementId, "interstitial load keywords:" + moPubInterstitial.getKeywords());
        errorLog(placementId, "interstitial load start");
        moPubInterstitial.load();
    }

    /**
     * Same two-path flow as fillKeywords, applied to a banner view. The Criteo unit is requested
     * at 300x250 to match the view's HEIGHT_250 size.
     */
    private void startLoadBanner(final AdUnitEntity adUnitEntity, final String placementId, final MoPubView moPubView) {
        try {
            if (adUnitEntity.isCriteoBid()) {
                BannerAdUnit bannerAdUnit = new BannerAdUnit(adUnitEntity.getCriteoAdUnitId(),
                        new AdSize(300, 250));
                Criteo criteo = Criteo.getInstance();

                criteo.loadBid(bannerAdUnit, new BidResponseListener() {
                    @Override
                    public void onResponse(@Nullable Bid bid) {
                        if (adUnitEntity.isPreBid()) {
                            String savedKeywords = moPubView.getKeywords();
                            String prebidKeywords = adUnitEntity.getBidKeywords();
                            String finalKeywords = prebidKeywords;
                            if (!TextUtils.isEmpty(savedKeywords)) {
                                finalKeywords += "," + savedKeywords;
                            }

                            moPubView.setKeywords(finalKeywords);

                            errorLog(placementId, "banner load saved keywords:" + savedKeywords);
                            errorLog(placementId, "banner load prebid keywords:" + adUnitEntity.getBidKeywords());
                        }


                        errorLog(placementId, "banner load keywords:" + moPubView.getKeywords());
                        errorLog(placementId, "banner load start");
                        moPubView.loadAd();
                    }
                });
                // Prevents a second loadAd from the fallback path below, since the Criteo callback
                // does the load.
                return;
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Used when Criteo bidding is off or its setup threw.
        if (adUnitEntity.isPreBid()) {
            String savedKeywords = moPubView.getKeywords();
            String prebidKeywords = adUnitEntity.getBidKeywords();
            String finalKeywords = prebidKeywords;
            if (!TextUtils.isEmpty(savedKeywords)) {
                finalKeywords += "," + savedKeywords;
            }
            moPubView.setKeywords(finalKeywords);
            errorLog(placementId, "banner load saved keywords:" + savedKeywords);
            errorLog(placementId, "banner load prebid keywords:" + adUnitEntity.getBidKeywords());
        }


        errorLog(placementId, "banner load keywords:" + moPubView.getKeywords());
        errorLog(placementId, "banner load start");
        moPubView.loadAd();
    }

    /**
     * Attaches the stored banner view for this adId to the host container and begins forwarding
     * its revenue. Without a stored view (never loaded, failed, or destroyed) it reports an error
     * instead.
     */
    @Override
    public void showBannerAd(final NoxBannerView noxBannerView, final BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {
        if (bannerAd != null && noxBannerView != null) {
            final String placementId = bannerAd.getPlacementId();
            String adId = bannerAd.getAdId();
            final MoPubView moPubView = getMoPubBannerView(adId);

            if (moPubView != null) {
                errorLog(placementId, "banner show start");
                //listen revenue only bannerAd show
                ImpressionListener listener = new ImpressionListener() {
                    @Override
                    public void onImpression(@NonNull String adUnitId, @Nullable ImpressionData impressionData) {
                        // The emitter delivers impressions for every ad unit, so those from other
                        // ad units are ignored here.
                        if (!TextUtils.equals(adUnitId, moPubView.getAdUnitId())) {
                            return;
                        }
                        if (impressionData == null) {
                            errorLog(placementId, "banner onPaidEvent s:" + adUnitId + ",data:null");

                            // Missing impression data is still reported as a paid event, with a
                            // null entity.
                            bannerAd.getAdPaidListener().onPaid(null);
                        } else {
                            errorLog(placementId, "banner onPaidEvent :" + impressionData.getPublisherRevenue() + ",currency:" + impressionData.getCurrency() + ",precision:" + impressionData.getPrecision());
                            // The publisher revenue is converted to text with String.valueOf
                            // before it goes into the revenue entity.
                            AdRevenueEntity adRevenueEntity = createAdRevenueEntity(bannerAd, String.valueOf(impressionData.getPublisherRevenue()), impressionData.getCurrency(), impressionData.getPrecision(),
                                    impressionData.getNetworkName(), impressionData.getNetworkPlacementId());

                            bannerAd.getAdPaidListener().onPaid(adRevenueEntity);
                        }

                    }
                };
                // Clearing the container first leaves this banner as its only child.
                noxBannerView.removeAllViews();

                // Stored under the adId so destroyBannerAd can unregister this listener later.
                impressionListenerMap.put(bannerAd.getAdId(), listener);
                ImpressionsEmitter.addListener(listener);
                noxBannerView.addView(moPubView);
                if (bannerShowListener != null) {
                    // The impression is reported as soon as the view is attached, not when MoPub's
                    // own impression event arrives.
                    bannerShowListener.onBannerImpression();
                }

            } else {
                errorLog(placementId, "banner show error,callback error");
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerError(-1, "third source error");
                }
            }

        } else {
            if (bannerShowListener != null) {
                bannerShowListener.onBannerError(-1, "third params error");
            }
        }
    }

    /**
     * Static, so it is shared by every adapter instance. Each loadInterstitialAd call overwrites
     * it with that call's adId, so it holds the most recent request.
     */
    static public String noxAdapterRequestId = "";

    /**
     * Creates a MoPubInterstitial for the source id and routes its callbacks through the delivery
     * helpers keyed by adId. It then leaves fillKeywords to start the load, either directly or
     * after a Criteo bid. Exceptions thrown during setup are reported to the load listener with
     * code -1.
     */
    @Override
    public void loadInterstitialAd(final Context activity,
                                   final String placementId,
                                   String sourceId,
                                   final String adId,
                                   final AdUnitEntity adUnitEntity,
                                   final OnInterstitialLoadListener interstitialLoadListener) {

        try {
            noxAdapterRequestId = adId;
            // The context must be an Activity. Otherwise the cast throws and the catch below
            // reports a load failure.
            final MoPubInterstitial mopubInterstitial = new MoPubInterstitial((Activity) activity, sourceId);

            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    errorLog(placementId, "interstitial onInterstitialLoaded");
                    // Storing the interstitial and the once-only success rule are handled in
                    // deliveryInterstitialLoaded.
                    deliveryInterstitialLoaded(interstitial, adId, placementId, interstitialLoadListener);

                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                    errorLog(placementId, "interstitial onInterstitialFailed code:" + moPubErrorCode.getIntCode() + ",message:" + moPubErrorCode.toString());
                    // MoPub uses this same callback for show failures, which
                    // deliveryInterstitialLoadFailed separates out by message text.
                    deliveryInterstitialLoadFailed(moPubErrorCode, adId, interstitialLoadListener);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    errorLog(placementId, "interstitial onInterstitialShown");
                    deliveryInterstitialImpression(adId);
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    errorLog(placementId, "interstitial onInterstitialClicked");
                    deliveryInterstitialClick(adId);
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    errorLog(placementId, "interstitial onInterstitialDismissed");
                    deliveryInterstitialClose(adId);

                }
            });

            // prebid
            fillKeywords(adUnitEntity, placementId, mopubInterstitial);

        } catch (Exception e) {
            e.printStackTrace();
            if (interstitialLoadListener != null) {
                interstitialLoadListener.onInterstitialLoadFailed(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * A failure whose message contains "Error showing FULLSCREEN ad" is treated as a show failure.
     * The pending show listener is removed and notified, and the interstitial is cleared. Because
     * a loaded adId is already in callbackForAdIdMap, that same failure does not reach the load
     * listener a second time.
     */
    private void deliveryInterstitialLoadFailed(MoPubErrorCode moPubErrorCode, String adId, OnInterstitialLoadListener interstitialLoadListener) {
        String msg = moPubErrorCode.toString();
        if (msg.contains("Error showing FULLSCREEN ad")) {
            OnInterstitialShowListener showListener = interstitialShowListenerMap.remove(adId);
            if (showListener != null) {
                showListener.onInterstitialError(moPubErrorCode.getIntCode(), msg);
            }
            clearShowedMoPubInterstitial(adId);
        }

        // onInterstitialFailed 可能会执行 2次，所以需要进行判断，
        if (!callbackForAdIdMap.containsKey(adId)) {
            callbackForAdIdMap.put(adId, true);
            if (interstitialLoadListener != null) {
                interstitialLoadListener.onInterstitialLoadFailed(moPubErrorCode.getIntCode(), msg);
            }
        }
    }

    /**
     * Only the first success stores the interstitial, so a repeated callback cannot replace it or
     * notify the caller again. The caller is notified with a null argument.
     */
    private void deliveryInterstitialLoaded(MoPubInterstitial interstitial, String adId, String placementId, OnInterstitialLoadListener interstitialLoadListener) {
        // onInterstitialLoaded 可能会执行 2次，所以需要进行判断，
        if (!callbackForAdIdMap.containsKey(adId)) {
            callbackForAdIdMap.put(adId, true);
            interstitialAds.put(adId, interstitial);
            errorLog(placementId, "interstitial onInterstitialLoaded listener:" + interstitialLoadListener + ",mopubInterstitial:" + interstitial);
            if (interstitialLoadListener != null) {
                interstitialLoadListener.onInterstitialLoadSuccess(null);
            }
        }
    }

    @Override
    public void destroyBannerAd(final BannerAd bannerAd) {
        if (bannerAd == null) {
            return;
        }
        errorLog("destroy banner");
        String adId = bannerAd.getAdId();
        MoPubView moPubView = getMoPubBannerView(adId);
        if (moPubView != null) {
            moPubView.destroy();
        }
        removeMoPubBannerView(adId);

        clearImpressionListener(adId);
    }

    @Override
    public boolean isInterstitialAvailable(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            MoPubInterstitial mopubInterstitial = getMoPubInterstitial(adId);
            if (mopubInterstitial != null) {
                return mopubInterstitial.isReady();
            }
        }

        return false;
    }

    @Override
    public void showInterstitialAd(final Context activity,
                                   final InterstitialAd interstitialAd,
                                   final OnInterstitialShowListener interstitialShowListener) {
        final String adId = interstitialAd.getAdId();
        final String placementId = interstitialAd.getPlacementId();
        MoPubInterstitial mopubInterstitial = getMoPubInterstitial(adId);

        if (mopubInterstitial != null && getContext() != null) {
            boolean interstitialReady = mopubInterstitial.isReady();
            if (interstitialReady) {
                errorLog(placementId, "interstitial show start");

                ImpressionListener listener = new ImpressionListener() {
                    @Override
                    public void onImpression(@NonNull String adUnitId, @Nullable ImpressionData impressionData) {
                        // Impressions are matched against the interstitial's source id, the ad
                        // unit it was loaded with.
                        if (!TextUtils.equals(adUnitId, interstitialAd.getSourceId())) {
                            return;
                        }
                        if (impressionData == null) {
                            errorLog(placementId, "interstitial onPaidEvent s:" + adUnitId + ",data:null");
                            interstitialAd.getAdPaidListener().onPaid(null);
                        } else {
                            errorLog(placementId, "interstitial onPaidEvent :" + impressionData.getPublisherRevenue() + ",currency:" + impressionData.getCurrency() + ",precision:" + impressionData.getPrecision());
                            AdRevenueEntity adRevenueEntity = createAdRevenueEntity(interstitialAd, String.valueOf(impressionData.getPublisherRevenue()), impressionData.getCurrency(), impressionData.getPrecision(),
                                    impressionData.getNetworkName(), impressionData.getNetworkPlacementId());

                            interstitialAd.getAdPaidListener().onPaid(adRevenueEntity);
                        }

                    }
                };
                // The impression listener and the show listener are both registered before show(),
                // so callbacks fired while showing find them. deliveryInterstitialClose and
                // clearShowedMoPubInterstitial remove them afterwards.
                impressionListenerMap.put(adId, listener);
                ImpressionsEmitter.addListener(listener);
                interstitialShowListenerMap.put(adId, interstitialShowListener);
                mopubInterstitial.show();
            } else {
                errorLog(placementId, "interstitial show error,callback error");
                if (interstitialShowListener != null) {
                    interstitialShowListener.onInterstitialError(-1, "ad not ready");
                }
            }
        } else {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialError(-1, "third params error");
            }
            // Removes whatever is still stored for this adId, including any impression listener.
            clearShowedMoPubInterstitial(adId);
        }
    }
}
