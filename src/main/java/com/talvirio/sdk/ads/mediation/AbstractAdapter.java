/*
 * Wraps one ad network behind a single mediation-facing surface. A subclass opts into formats by
 * also implementing the Mediation*Ad interfaces; the final availability, load, show, pause and
 * destroy methods here test that with instanceof, validate their inputs, delegate to the subclass
 * and relay its callbacks with logging. Each successful load is rebuilt by a createNox* builder
 * into a new SDK-side ad that carries placement and unit fields, a generated ad id and revenue
 * fallbacks. Shows either attach a paid listener that tracks revenue through AdEventTracker when
 * paid events arrive, or track at impression, and full-screen formats toggle AppOpenAdsManager's
 * showing flag. Shared state is the init flags, a per-placement record of the banner being shown
 * and listener maps.
 */
package com.talvirio.sdk.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.talvirio.sdk.Noxmobi;
import com.talvirio.sdk.ads.AdEventTracker;
import com.talvirio.sdk.ads.MainContext;
import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.entity.AppOpenAd;
import com.talvirio.sdk.ads.entity.AudioAd;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.NativeAd;
import com.talvirio.sdk.ads.entity.NoxAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.NoxMediaListener;
import com.talvirio.sdk.ads.listener.OnAdPaidListener;
import com.talvirio.sdk.ads.listener.OnAudioLoadListener;
import com.talvirio.sdk.ads.listener.OnAudioShowListener;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnNativeTemplateStateListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoLoadListener;
import com.talvirio.sdk.ads.mediation.base.MediationAppOpenAd;
import com.talvirio.sdk.ads.mediation.base.MediationAudioAd;
import com.talvirio.sdk.ads.mediation.base.MediationBannerAd;
import com.talvirio.sdk.ads.mediation.base.MediationInterstitialAd;
import com.talvirio.sdk.ads.mediation.base.MediationNativeAd;
import com.talvirio.sdk.ads.mediation.base.MediationRewardedVideoAd;
import com.talvirio.sdk.ads.nativead.custom.ui.NoxMediaView;
import com.talvirio.sdk.ads.nativead.ui.NoxNativeView;
import com.talvirio.sdk.ads.openads.AppOpenAdsManager;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsLoadListener;
import com.talvirio.sdk.ads.openads.listener.OnAppOpenAdsShowListener;
import com.talvirio.sdk.common.context.BaseContext;
import com.talvirio.sdk.core.proxy.ContextProxy;
import com.talvirio.sdk.internal.utils.RequestIdGenerator;
import com.talvirio.sdk.internal.utils.TimeUtil;
import com.talvirio.sdk.entity.AdRevenueEntity;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.entity.PlacementEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnNativeShowListener;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.talvirio.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public abstract class AbstractAdapter {

    private static final String TAG = "[AbstractAdapter] ";

    /**
     * Replaced on every initAdapter call, including calls that return early because the adapter is
     * already initialized, so it holds the listener passed by the most recent caller.
     */
    public OnVideoPlacementAvailableListener availableListener;

    /**
     * Keyed by placement id through registerNativeStateListener; registering again for the same
     * placement id replaces the earlier listener.
     */
    public Map<String, OnNativeTemplateStateListener> templateListeners = new HashMap<>();

    public Map<String, OnAdapterVideoShowListener> videoShowListeners = new HashMap<>();

    public Map<String, OnInterstitialShowListener> interstitialShowListeners = new HashMap<>();

    /**
     * Written by setDebugMode and read by logable, so turning it on enables this adapter's error
     * logs even when global logging is off.
     */
    private boolean isDebug = false;

    /**
     * Set by initAdapter before the subclass init runs, by a successful result-based init, and
     * directly through setInit; once true, both init entry points return early.
     */
    private boolean isInit = false;

    /**
     * True only while a result-based init waits for its callback. A second initAdapterForResult in
     * that window is answered with onInitFailed rather than queued, and the flag is cleared only
     * by the subclass callback or a synchronous exception.
     */
    private boolean isIniting = false;

    /**
     * Given at construction and never changed here; getSourceName derives the source name stamped
     * on every created ad from it.
     */
    private String adapterName;

    /**
     * Holds at most one banner per placement id: showing a banner overwrites the entry for its
     * placement and destroying one removes it. The load-time impression callback reads it to find
     * the banner currently on screen for that placement.
     */
    private Map<String, BannerAd> showingBannerMap = new HashMap<>();


    public AbstractAdapter(String name) {
        adapterName = name;
    }

    private void recordShowingBanner(String placementId, BannerAd bannerAd) {
        showingBannerMap.put(placementId, bannerAd);

    }

    private void clearShowingBanner(String placementId) {
        showingBannerMap.remove(placementId);
    }


    /**
     * Returns null when nothing is recorded for the placement, which makes the load-time
     * impression callback relay the event without tracking it.
     */
    private BannerAd getShowingBanner(String placementId) {
        if (showingBannerMap.containsKey(placementId)) {
            return showingBannerMap.get(placementId);
        }

        return null;

    }

    /**
     * Looks the app label up through its string resource id. When the label is declared as plain
     * text the id is 0, getString throws, and null is returned, the same as for any other failure;
     * the stack trace is printed rather than rethrown.
     */
    public static synchronized String getAppName(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The result must contain at least one dot, because getDefaultMediationSDKVersion cuts it at
     * the last dot.
     */
    public abstract String getAdapterVersion();

    /**
     * Overridable so a subclass can report a network SDK version that does not follow the adapter
     * version; the default derives it.
     */
    public String getMediationSDKVersion() {
        return getDefaultMediationSDKVersion();
    }

    // The mediation SDK version is the adapter version without its last segment
    public final String getDefaultMediationSDKVersion() {
        String version = getAdapterVersion();
        return version.substring(0, version.lastIndexOf("."));
    }


    /**
     * Each is*Support check decides a format by interface alone. Every public entry point below
     * calls the matching check first and answers false, does nothing, or reports "not support"
     * when it fails.
     */
    private boolean isRewardedVideoSupport() {
        return this instanceof MediationRewardedVideoAd;
    }

    private boolean isBannerSupport() {
        return this instanceof MediationBannerAd;
    }

    private boolean isNativeSupport() {
        return this instanceof MediationNativeAd;
    }

    private boolean isInterstitialSupport() {
        return this instanceof MediationInterstitialAd;
    }

    private boolean isAudioAdSupport() {
        return this instanceof MediationAudioAd;
    }

    private boolean isAppOpenAdSupport(){
        return this instanceof MediationAppOpenAd;
    }

    /**
     * Each get*Agent casts this instance to one format interface. A failing cast is caught and
     * yields null; in this class each caller runs the matching is*Support check first, so the cast
     * there succeeds and the null test after it is a second guard.
     */
    private MediationAudioAd getAudioAdAgent() {
        MediationAudioAd audioAdAgent = null;
        try {
            audioAdAgent = (MediationAudioAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return audioAdAgent;
    }

    private MediationAppOpenAd getAppOpenAdAgent() {
        MediationAppOpenAd appOpenAdAgent = null;
        try {
            appOpenAdAgent = (MediationAppOpenAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return appOpenAdAgent;
    }

    private MediationRewardedVideoAd getRewardAgent() {
        MediationRewardedVideoAd rewardedVideoAdAgent = null;
        try {
            rewardedVideoAdAgent = (MediationRewardedVideoAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return rewardedVideoAdAgent;
    }

    private MediationBannerAd getBannerAgent() {
        MediationBannerAd bannerAdAgent = null;
        try {
            bannerAdAgent = (MediationBannerAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return bannerAdAgent;
    }

    private MediationNativeAd getNativeAgent() {
        MediationNativeAd nativeAdAgent = null;
        try {
            nativeAdAgent = (MediationNativeAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return nativeAdAgent;
    }

    private MediationInterstitialAd getInterstitialAgent() {
        MediationInterstitialAd interstitialAdAgent = null;
        try {
            interstitialAdAgent = (MediationInterstitialAd) this;
        } catch (Exception e) {
            e.toString();
        }
        return interstitialAdAgent;
    }


    /**
     * Answers false instead of throwing on every failure path: unsupported format, empty source
     * id, or any exception from the network's own check. The app-open, rewarded and interstitial
     * checks below follow the same pattern.
     */
    public final boolean isAdapterAudioAdAvailable(String sourceId) {

        if (isAudioAdSupport() && !TextUtils.isEmpty(sourceId) && getAudioAdAgent() != null) {
            try {
                return getAudioAdAgent().isAudioAdAvailable(sourceId);
            } catch (Exception e) {
                return false;
            }
        }

        return false;

    }

    /**
     * Same contract as the audio check: a source id is required and any network exception turns
     * into false.
     */
    public final boolean isAdapterAppOpenAdAvailable(String sourceId){
        if (isAppOpenAdSupport() && !TextUtils.isEmpty(sourceId) && getAppOpenAdAgent() != null){
            try{
                return getAppOpenAdAgent().isAppOpenAdAvailable(sourceId);
            }catch (Exception e){
                return false;
            }
        }
        return false;
    }

    public final boolean isAdapterRewardedVideoAvailable(String sourceId) {


        // The agent is fetched twice, once for the null test and once for the call; both return
        // this same instance.
        if (isRewardedVideoSupport() && !TextUtils.isEmpty(sourceId) && getRewardAgent() != null) {
            try {
                return getRewardAgent().isRewardedVideoAvailable(sourceId);
            } catch (Exception e) {
                return false;
            }
        }

        return false;

    }

    /**
     * Banners have no per-unit availability query; this reports only that the format is supported.
     */
    public final boolean isAdapterBannerAvailable() {
        return isBannerSupport() && getBannerAgent() != null;
    }

    /**
     * Rejects in cheap-first order: null ad, empty ad id, an expired creation time, and only after
     * all of these asks the network by ad id. A network is therefore not queried for an ad without
     * an id or past its age limit, and its exceptions become false.
     */
    public final boolean isAdapterNativeAdValid(NativeAd nativeAd) {

        if (isNativeSupport() && getNativeAgent() != null) {
            if (nativeAd == null) {
                return false;
            }
            String adId = nativeAd.getAdId();
            if (TextUtils.isEmpty(adId)) {
                return false;
            }

            // native ads expire one hour after creation
            if (!isInPeriodTime(nativeAd.getCreateTime(), 60 * 60)) {
                return false;
            }

            try {
                return getNativeAgent().isNativeAdValid(adId);
            } catch (Exception e) {
                return false;
            }

        }

        return false;

    }

    /**
     * Unlike the other availability checks this takes a placement id, not a source id, and hands
     * it to the network unchanged.
     */
    public final boolean isAdapterInterstitialAvailable(String placementId) {

        if (isInterstitialSupport() && !TextUtils.isEmpty(placementId) && getInterstitialAgent() != null) {
            try {
                return getInterstitialAgent().isInterstitialAvailable(placementId);
            } catch (Exception e) {
                return false;
            }
        }

        return false;

    }


    /**
     * Validates placement, placement id, source id, context and size in that order; each failure
     * is reported once as onAdError with code -1 and nothing is loaded. adUnitEntity is read
     * before any check, so it must be non-null. On success the network banner is rebuilt by
     * createNoxBannerAd under the id generated here, and its paid listener is attached at load
     * time, while the other formats attach theirs when shown.
     */
    public final void loadAdapterBannerAd(AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final NoxBannerView noxBannerView, final OnBannerAdListener bannerAdListener) {

        if (isBannerSupport() && getBannerAgent() != null) {
            if (placementEntity == null) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdError(-1, "params error");
                }
                return;
            }
            final String pid = placementEntity.getPlacementId();
            final String sourceId = adUnitEntity.getSourceId();
            // The context is required up front because getContext() is passed to the network load
            // below and may be null when no default context is registered.
            if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(sourceId) || getContext() == null) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdError(-1, "params error");
                }
                return;
            }
            if (adSize == null) {
                if (bannerAdListener != null) {
                    bannerAdListener.onAdError(-1, "size error");
                }
                return;
            }
            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner load start");

            final String adId;

            try {
                // The ad id is fixed before the network call and captured by the callback, so the
                // wrapper handed to the listener carries the same id the network was given.
                adId = generateAdId(pid);
                getBannerAgent().loadBannerAd(getContext(), pid, sourceId, adId, adUnitEntity, adSize, new OnBannerAdListener() {
                    @Override
                    public void onAdLoaded(BannerAd bannerAd) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner load success");

                        BannerAd noxBannerAd = createNoxBannerAd(adId, placementEntity, adUnitEntity, bannerAd);
                        // Copied from the unit's configuration, not from the network's banner, so
                        // the flag reflects what the unit allows regardless of the network result.
                        noxBannerAd.setThirdAutoRefreshSupport(adUnitEntity.isThirdBannerAutoRefreshSupport());

                        // Attaching here means a mediation banner's paid events can be tracked
                        // without a show call going through this class first.
                        setAdPaidListener(noxBannerAd);

                        if (bannerAdListener != null) {
                            bannerAdListener.onAdLoaded(noxBannerAd);
                        }


                    }

                    @Override
                    public void onAdImpression() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner impression");

                        // Looks up the banner recorded under this placement by
                        // showAdapterBannerAd, not the ad just built in onAdLoaded. An impression
                        // that arrives before any show, or after the banner was destroyed, is
                        // relayed to the listener but not tracked.
                        NoxAd ad = getShowingBanner(pid);

                        // Ads with a paid listener are tracked from onPaid; skipping them here
                        // keeps one impression of a mediation banner from producing two tracked
                        // events.
                        if (ad != null && ad.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(ad);
                        }


                        if (bannerAdListener != null) {
                            bannerAdListener.onAdImpression();
                        }

                    }

                    @Override
                    public void onAdError(int code, String message) {
                        // Network load failures pass through with their own code and message; only
                        // validation and exceptions in this class use code -1.
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner load failed,code:" + code + ",message:" + message);

                        if (bannerAdListener != null) {
                            bannerAdListener.onAdError(code, message);
                        }

                    }

                    @Override
                    public void onAdClick() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner click");

                        if (bannerAdListener != null) {
                            bannerAdListener.onAdClick();
                        }

                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown synchronously by generateAdId or by the network's load
                // call land here; failures after loadBannerAd returns arrive through onAdError
                // instead.
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",banner load exception");
                if (bannerAdListener != null) {
                    bannerAdListener.onAdError(-1, "load exception");
                }
            }

        } else {
            if (bannerAdListener != null) {
                bannerAdListener.onAdError(-1, "not support");
            }
        }

    }

    /**
     * placementEntity and adUnitEntity are both read before any check, so both must be non-null.
     * An empty placement id is accepted here, unlike the banner path; only an empty source id or a
     * missing context is rejected. nativeType is carried through to createNoxNativeAd as the
     * template type.
     */
    public final void loadAdapterNativeAd(AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final int nativeType, final OnNativeLoadListener nativeLoadListener) {
        if (isNativeSupport() && getNativeAgent() != null) {
            final String pid = placementEntity.getPlacementId();
            final String sourceId = adUnitEntity.getSourceId();
            if (TextUtils.isEmpty(sourceId) || getContext() == null) {
                if (nativeLoadListener != null) {
                    nativeLoadListener.onNativeLoadFailed(-1, "params error");
                }
                return;
            }
            // Generated outside the try, so an exception from the id generator reaches the caller
            // instead of becoming onNativeLoadFailed.
            final String adId = generateAdId(pid);

            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",native load start");


            try {
                getNativeAgent().loadNativeAd(getContext(), pid, sourceId, adId, adUnitEntity, adSize, new OnNativeLoadListener() {

                    @Override
                    public void onNativeLoadSuccess(List<NativeAd> list) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",native load success");
                        // The caller always receives exactly one wrapper built from adId. The
                        // network's first ad, when present, supplies revenue, format and real
                        // source; otherwise the fallbacks in createNoxNativeAd apply.
                        NativeAd nativeAd = createNoxNativeAd(adId, placementEntity, adUnitEntity, nativeType, list != null && !list.isEmpty() ? list.get(0) : null);

                        // Any further ads in the network's list are dropped; the caller receives a
                        // one-element list even when the network returned several or none.
                        List<NativeAd> noxNativeAds = new ArrayList<>();
                        noxNativeAds.add(nativeAd);
                        if (nativeLoadListener != null) {
                            nativeLoadListener.onNativeLoadSuccess(noxNativeAds);
                        }

                    }

                    @Override
                    public void onNativeLoadFailed(int code, String message) {
                        // The failure is relayed with the network's code and message; nothing is
                        // wrapped or tracked on this path.
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",native load failed,code:" + code + ",message:" + message);
                        if (nativeLoadListener != null) {
                            nativeLoadListener.onNativeLoadFailed(code, message);
                        }
                    }

                });
            } catch (Exception e) {
                // The stack trace is printed in addition to the log line, then the caller gets
                // code -1 with "load exception".
                e.printStackTrace();
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",native load exception");
                if (nativeLoadListener != null) {
                    nativeLoadListener.onNativeLoadFailed(-1, "load exception");
                }
            }

        } else {
            if (nativeLoadListener != null) {
                nativeLoadListener.onNativeLoadFailed(-1, "not support");
            }
        }
    }

    /**
     * Not final, so a subclass may replace the whole flow. Only an empty source id is rejected;
     * placementEntity and adUnitEntity must be non-null, and getContext() is passed to the network
     * without a null check.
     */
    public void loadAdapterAppOpenAd(AdUnitEntity adUnitEntity, AdSize size, PlacementEntity placementEntity, OnAppOpenAdsLoadListener appOpenAdsLoadListener) {
        if (isAppOpenAdSupport() && getAppOpenAdAgent() != null) {
            final String pid = placementEntity.getPlacementId();

            final String sourceId = adUnitEntity.getSourceId();

            if (TextUtils.isEmpty(sourceId)) {
                if (appOpenAdsLoadListener != null) {
                    appOpenAdsLoadListener.onAppOpenAdsLoadFailed(-1, "params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",appopen load start");

            final String adId;
            try {
                // Generated inside the try, so a generator failure is reported as
                // onAppOpenAdsLoadFailed(-1, "load exception").
                adId = generateAdId(pid);
                getAppOpenAdAgent().loadAppOpenAds(getContext(), pid, sourceId, adId, adUnitEntity, size, new OnAppOpenAdsLoadListener() {
                    @Override
                    public void onAppOpenAdsLoadSuccess(AppOpenAd appOpenAd) {

                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",appopen load success");

                        // The wrapper built here has no creation time; app-open ads are not aged
                        // by this class.
                        AppOpenAd noxAppOpenAd = createNoxAppOpenAd(adId, placementEntity, adUnitEntity, appOpenAd);
                        if (appOpenAdsLoadListener != null) {
                            appOpenAdsLoadListener.onAppOpenAdsLoadSuccess(noxAppOpenAd);
                        }

                    }

                    @Override
                    public void onAppOpenAdsLoadFailed(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",appopen load failed,code:" + errorCode + ",message:" + errorMsg);

                        if (appOpenAdsLoadListener != null) {
                            appOpenAdsLoadListener.onAppOpenAdsLoadFailed(errorCode, errorMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",appopen load exception");
                if (appOpenAdsLoadListener != null) {
                    appOpenAdsLoadListener.onAppOpenAdsLoadFailed(-1, "load exception");
                }
            }
        } else {
            if (appOpenAdsLoadListener != null) {
                appOpenAdsLoadListener.onAppOpenAdsLoadFailed(-1, "not support");
            }
        }
    }

    /**
     * Same flow as the app-open load: only the source id is validated, getContext() is passed
     * unchecked, and the network result is rebuilt by createNoxAudioAd, which stamps a creation
     * time.
     */
    public void loadAdapterAudioAd(AdUnitEntity adUnitEntity, AdSize size, PlacementEntity placementEntity, OnAudioLoadListener audioLoadListener) {
        if (isAudioAdSupport() && getAudioAdAgent() != null) {
            final String pid = placementEntity.getPlacementId();

            final String sourceId = adUnitEntity.getSourceId();

            if (TextUtils.isEmpty(sourceId)) {
                if (audioLoadListener != null) {
                    audioLoadListener.onLoadFailed(-1, "params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",audio load start");

            final String adId;
            try {
                adId = generateAdId(pid);
                getAudioAdAgent().loadAudioAd(getContext(), pid, sourceId, adId, adUnitEntity, size, new OnAudioLoadListener() {
                    @Override
                    public void onLoadSuccess(AudioAd audioAd) {

                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",audio load success");

                        AudioAd noxAudioAd = createNoxAudioAd(adId, placementEntity, adUnitEntity, audioAd);
                        if (audioLoadListener != null) {
                            audioLoadListener.onLoadSuccess(noxAudioAd);
                        }

                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",audio load failed,code:" + errorCode + ",message:" + errorMsg);

                        if (audioLoadListener != null) {
                            audioLoadListener.onLoadFailed(errorCode, errorMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",audio load exception");
                if (audioLoadListener != null) {
                    audioLoadListener.onLoadFailed(-1, "load exception");
                }
            }
        } else {
            if (audioLoadListener != null) {
                audioLoadListener.onLoadFailed(-1, "not support");
            }
        }
    }

    /**
     * adSize is not passed on; the rewarded network call takes no size. Only the source id is
     * validated, and placementEntity and adUnitEntity must be non-null.
     */
    public final void loadAdapterRewardedVideo(final AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final OnRewardedVideoLoadListener loadListener) {
        if (isRewardedVideoSupport() && getRewardAgent() != null) {
            final String pid = placementEntity.getPlacementId();
            final String sourceId = adUnitEntity.getSourceId();

            if (TextUtils.isEmpty(sourceId)) {
                if (loadListener != null) {
                    loadListener.onLoadFailed(-1, "params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",reward load start");


            try {
                // Generated inside the try, so any failure from the generator or the synchronous
                // network call becomes onLoadFailed(-1, "load exception").
                final String adId = generateAdId(pid);
                getRewardAgent().loadRewardedVideo(getContext(), pid, sourceId, adId, adUnitEntity, new OnRewardedVideoLoadListener() {
                    @Override
                    public void onLoadSuccess(RewardedVideoAd rewardedVideoAd) {

                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",reward load success");


                        // The wrapper gets the adapter's source name, the unit's cpm and the
                        // network's revenue divided by 1000, falling back to cpm / 1000 when
                        // revenue is negative.
                        RewardedVideoAd noxRewardedVideoAd = createNoxRewardedVideoAd(adId, placementEntity, adUnitEntity, rewardedVideoAd);
                        if (loadListener != null) {
                            loadListener.onLoadSuccess(noxRewardedVideoAd);
                        }

                    }

                    @Override
                    public void onLoadFailed(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",reward load failed,code:" + errorCode + ",message:" + errorMsg);

                        if (loadListener != null) {
                            loadListener.onLoadFailed(errorCode, errorMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",reward load exception");
                if (loadListener != null) {
                    loadListener.onLoadFailed(-1, "load exception");
                }
            }


        } else {
            if (loadListener != null) {
                loadListener.onLoadFailed(-1, "not support");
            }
        }
    }

    public final void loadAdapterInterstitialAd(AdUnitEntity adUnitEntity, AdSize adSize, PlacementEntity placementEntity, final OnInterstitialLoadListener loadListener) {
        if (isInterstitialSupport() && getInterstitialAgent() != null) {
            final String pid = placementEntity.getPlacementId();
            final String sourceId = adUnitEntity.getSourceId();
            // Generated before the source-id check, so an id is produced even for a load that is
            // then rejected; an exception from the generator reaches the caller.
            final String adId = generateAdId(pid);
            if (TextUtils.isEmpty(sourceId)) {
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(-1, "params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",interstitial load start");

            try {

                getInterstitialAgent().loadInterstitialAd(getContext(), pid, sourceId, adId, adUnitEntity, new OnInterstitialLoadListener() {
                    @Override
                    public void onInterstitialLoadSuccess(InterstitialAd interstitialAd) {

                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",interstitial load success");


                        // The wrapper handed back is a new object; the network's own interstitial
                        // is only read for revenue, format and real source.
                        InterstitialAd noxInterstitialAd = createNoxInterstitialAd(adId, placementEntity, adUnitEntity, interstitialAd);
                        if (loadListener != null) {
                            loadListener.onInterstitialLoadSuccess(noxInterstitialAd);
                        }

                    }

                    @Override
                    public void onInterstitialLoadFailed(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",interstitial load failed,code:" + errorCode + ",message:" + errorMsg);
                        if (loadListener != null) {
                            loadListener.onInterstitialLoadFailed(errorCode, errorMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",sourceId:" + sourceId + ",interstitial load exception");
                if (loadListener != null) {
                    loadListener.onInterstitialLoadFailed(-1, "load exception");
                }
            }

        } else {
            if (loadListener != null) {
                loadListener.onInterstitialLoadFailed(-1, "not support");
            }
        }
    }

    /**
     * Requires both the view and the ad. The banner is recorded as the one showing for its
     * placement before delegating, so the load-time impression callback can find it; the record
     * stays when the network show then fails and is cleared only by destroyAdapterBannerAd.
     */
    public final void showAdapterBannerAd(NoxBannerView noxBannerView, final BannerAd bannerAd, final OnBannerShowListener bannerShowListener) {
        if (isBannerSupport() && getBannerAgent() != null) {
            if (bannerAd == null || noxBannerView == null) {
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerError(-1, "third params error");
                }
                return;
            }
            Logger2.log(TAG + ",show banner pid:" + bannerAd.getPlacementId() + ",source:" + bannerAd.getNetworkSourceName() + ",sourceId:" + bannerAd.getSourceId() + ",banner show start");

            try {
                recordShowingBanner(bannerAd.getPlacementId(), bannerAd);
                getBannerAgent().showBannerAd(noxBannerView, bannerAd, new OnBannerShowListener() {
                    @Override
                    public void onBannerImpression() {
                        Logger2.log(TAG + ",show banner pid:" + bannerAd.getPlacementId() + ",source:" + bannerAd.getNetworkSourceName() + ",sourceId:" + bannerAd.getSourceId() + ",banner impression");
                        // A banner from a mediation source already got its paid listener at load,
                        // so only other banners are tracked here.
                        if (bannerAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(bannerAd);
                        }

                        if (bannerShowListener != null) {
                            bannerShowListener.onBannerImpression();
                        }
                    }

                    @Override
                    public void onBannerClick() {
                        Logger2.log(TAG + ",show banner pid:" + bannerAd.getPlacementId() + ",source:" + bannerAd.getNetworkSourceName() + ",sourceId:" + bannerAd.getSourceId() + ",banner click");

                        if (bannerShowListener != null) {
                            bannerShowListener.onBannerClick();
                        }
                    }

                    @Override
                    public void onBannerError(int code, String message) {
                        // Show errors from the network are relayed unchanged; the showing record
                        // is not cleared on this path.
                        Logger2.log(TAG + ",show banner pid:" + bannerAd.getPlacementId() + ",source:" + bannerAd.getNetworkSourceName() + ",sourceId:" + bannerAd.getSourceId() + ",banner error,code:" + code + ",message:" + message);

                        if (bannerShowListener != null) {
                            bannerShowListener.onBannerError(code, message);
                        }
                    }
                });
            } catch (Exception e) {
                // Reported with code -1 and "show exception"; the record made just before the call
                // remains.
                Logger2.log(TAG + ",show banner pid:" + bannerAd.getPlacementId() + ",source:" + bannerAd.getNetworkSourceName() + ",sourceId:" + bannerAd.getSourceId() + ",banner show exception");
                if (bannerShowListener != null) {
                    bannerShowListener.onBannerError(-1, "show exception");
                }
            }

        } else {
            if (bannerShowListener != null) {
                bannerShowListener.onBannerError(-1, "not support");
            }
        }
    }

    /**
     * Requires both view and ad. The paid listener is attached just before showing, so a mediation
     * native ad leaves tracking to onPaid and other native ads are tracked at template impression.
     */
    public final void showAdapterNativeAd(NoxNativeView noxNativeView, final NativeAd nativeAd, final OnNativeShowListener nativeShowListener) {
        if (isNativeSupport() && getNativeAgent() != null) {
            if (nativeAd == null || noxNativeView == null) {
                if (nativeShowListener != null) {
                    nativeShowListener.onTemplateError(-1, "third params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + nativeAd.getPlacementId() + ",source:" + nativeAd.getNetworkSourceName() + ",sourceId:" + nativeAd.getSourceId() + ",native show start");

            try {
                setAdPaidListener(nativeAd);
                getNativeAgent().showNativeAd(noxNativeView, nativeAd, new OnNativeShowListener() {
                    @Override
                    public void onTemplateImpression() {
                        Logger2.log(TAG + ",pid:" + nativeAd.getPlacementId() + ",source:" + nativeAd.getNetworkSourceName() + ",sourceId:" + nativeAd.getSourceId() + ",native impression");
                        // The paid listener was set moments earlier by setAdPaidListener, so this
                        // test separates mediation sources from the rest.
                        if (nativeAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(nativeAd);
                        }
                        if (nativeShowListener != null) {
                            nativeShowListener.onTemplateImpression();
                        }
                    }

                    @Override
                    public void onTemplateClick() {
                        Logger2.log(TAG + ",pid:" + nativeAd.getPlacementId() + ",source:" + nativeAd.getNetworkSourceName() + ",sourceId:" + nativeAd.getSourceId() + ",native click");

                        if (nativeShowListener != null) {
                            nativeShowListener.onTemplateClick();
                        }
                    }

                    @Override
                    public void onTemplateError(int code, String message) {
                        Logger2.log(TAG + ",pid:" + nativeAd.getPlacementId() + ",source:" + nativeAd.getNetworkSourceName() + ",sourceId:" + nativeAd.getSourceId() + ",native error,code:" + code + ",message:" + message);

                        if (nativeShowListener != null) {
                            nativeShowListener.onTemplateError(code, message);
                        }
                    }
                });
            } catch (Exception e) {
                // The stack trace is printed before the template error is relayed with code -1.
                e.printStackTrace();
                Logger2.log(TAG + ",pid:" + nativeAd.getPlacementId() + ",source:" + nativeAd.getNetworkSourceName() + ",sourceId:" + nativeAd.getSourceId() + ",native show exception");
                if (nativeShowListener != null) {
                    nativeShowListener.onTemplateError(-1, "show exception");
                }
            }

        } else {
            if (nativeShowListener != null) {
                nativeShowListener.onTemplateError(-1, "not support");
            }
        }
    }

    /**
     * Needs a non-empty ad id, placement id and source id and a context that is an Activity, since
     * getContext() is what the network shows on. The full-screen flag is raised before delegating
     * and lowered on close, error or a thrown exception; start, playing, finish, click and reward
     * leave it as is.
     */
    public final void showAdapterRewardedVideo(final RewardedVideoAd rewardedVideoAd, final OnAdapterVideoShowListener videoShowListener) {
        if (isRewardedVideoSupport() && getRewardAgent() != null) {
            if (rewardedVideoAd == null) {
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(-1, "third params error");
                }
                return;
            }
            String adId = rewardedVideoAd.getAdId();
            String placementId = rewardedVideoAd.getPlacementId();

            String sourceId = rewardedVideoAd.getSourceId();

            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(sourceId) || getContext() == null
                    || !(getContext() instanceof Activity)) {
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(-1, "third params error");
                }
                return;
            }
            final String pid = rewardedVideoAd.getPlacementId();
            Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward show start");


            try {
                setAdPaidListener(rewardedVideoAd);
                // Raised before the network call so it is already set when the network's callbacks
                // run; the close, error and exception paths below each lower it.
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(true);
                getRewardAgent().showRewardedVideo(getContext(), rewardedVideoAd, new OnAdapterVideoShowListener() {
                    @Override
                    public void onVideoStart() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward impression");
                        // Tracking happens at video start, not at finish or reward, for sources
                        // without a paid listener.
                        if (rewardedVideoAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(rewardedVideoAd);
                        }


                        if (videoShowListener != null) {
                            videoShowListener.onVideoStart();
                        }

                    }

                    @Override
                    public void onVideoPlaying() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward playing");


                        if (videoShowListener != null) {
                            videoShowListener.onVideoPlaying();
                        }

                    }

                    @Override
                    public void onVideoFinish() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward finish");


                        if (videoShowListener != null) {
                            videoShowListener.onVideoFinish();
                        }

                    }

                    @Override
                    public void onVideoError(int code, String message) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward error,code:" + code + ",message:" + message);

                        // Lowered before relaying so a listener reacting to the error already sees
                        // no full-screen ad showing.
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);

                        if (videoShowListener != null) {
                            videoShowListener.onVideoError(code, message);
                        }

                    }

                    @Override
                    public void onVideoClose() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward close");

                        // Lowered before relaying the close, for the same reason as in the error
                        // path.
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                        if (videoShowListener != null) {
                            videoShowListener.onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoClick() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward click");

                        if (videoShowListener != null) {
                            videoShowListener.onVideoClick();
                        }

                    }

                    @Override
                    public void onVideoRewarded(String unick, String placementId) {
                        // The log uses the placement id passed into this callback, which shadows
                        // the wrapper's id; both arguments are forwarded unchanged.
                        Logger2.log(TAG + ",pid:" + placementId + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward rewarded");


                        if (videoShowListener != null) {
                            videoShowListener.onVideoRewarded(unick, placementId);
                        }
                    }


                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + rewardedVideoAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",reward show exception");
                // Lowered here as well, so a failed show does not leave the flag raised.
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                if (videoShowListener != null) {
                    videoShowListener.onVideoError(-1, "show exception");
                }
            }

        } else {
            if (videoShowListener != null) {
                videoShowListener.onVideoError(-1, "not support");
            }
        }
    }

    /**
     * Checks the three ids but not the context type, unlike the rewarded, app-open and audio
     * shows, and hands getContext() to the network as returned. The full-screen flag is handled as
     * in the rewarded path: raised before showing, lowered on close, error or exception.
     */
    public final void showAdapterInterstitialAd(InterstitialAd interstitialAd, final OnInterstitialShowListener interstitialShowListener) {
        if (isInterstitialSupport() && getInterstitialAgent() != null) {
            if (interstitialAd == null) {
                if (interstitialShowListener != null) {
                    interstitialShowListener.onInterstitialError(-1, "third params error");
                }
                return;
            }
            String pid = interstitialAd.getPlacementId();
            String adId = interstitialAd.getAdId();
            String sourceId = interstitialAd.getSourceId();
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(sourceId)) {
                if (interstitialShowListener != null) {
                    interstitialShowListener.onInterstitialError(-1, "third params error");
                }
                return;
            }

            Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial show start");


            try {
                setAdPaidListener(interstitialAd);
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(true);
                getInterstitialAgent().showInterstitialAd(getContext(), interstitialAd, new OnInterstitialShowListener() {
                    @Override
                    public void onInterstitialImpression() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial impression");

                        // Sources without a paid listener are tracked once per impression callback
                        // from the network.
                        if (interstitialAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(interstitialAd);
                        }
                        if (interstitialShowListener != null) {
                            interstitialShowListener.onInterstitialImpression();
                        }

                    }

                    @Override
                    public void onInterstitialClick() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial click");

                        if (interstitialShowListener != null) {
                            interstitialShowListener.onInterstitialClick();
                        }

                    }

                    @Override
                    public void onInterstitialClose() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial close");


                        // Lowered before the close is relayed, so the caller sees the flag cleared
                        // when it handles the close.
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);

                        if (interstitialShowListener != null) {
                            interstitialShowListener.onInterstitialClose();
                        }

                    }

                    @Override
                    public void onInterstitialError(int code, String message) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial error,code:" + code + ",message:" + message);
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                        if (interstitialShowListener != null) {
                            interstitialShowListener.onInterstitialError(code, message);
                        }

                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + interstitialAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",interstitial show exception");
                // Lowered before reporting code -1, mirroring the error callback.
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                if (interstitialShowListener != null) {
                    interstitialShowListener.onInterstitialError(-1, "show exception");
                }
            }

        } else {
            if (interstitialShowListener != null) {
                interstitialShowListener.onInterstitialError(-1, "not support");
            }
        }
    }

    /**
     * Requires non-empty ids and a context that is an Activity. The full-screen flag is raised
     * before the network call and lowered on close, error or exception, the same as the other
     * full-screen formats.
     */
    public final void showAdapterAppOpenAd(AppOpenAd appOpenAd, OnAppOpenAdsShowListener appOpenAdsShowListener) {
        if (isAppOpenAdSupport() && getAppOpenAdAgent() != null) {
            if (appOpenAd == null) {
                if (appOpenAdsShowListener != null) {
                    appOpenAdsShowListener.onAppOpenAdsError(-1, "third params error");
                }
                return;
            }
            String adId = appOpenAd.getAdId();
            String pid = appOpenAd.getPlacementId();
            String sourceId = appOpenAd.getSourceId();
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(sourceId)
                    || getContext() == null || !(getContext() instanceof Activity)) {
                if (appOpenAdsShowListener != null) {
                    appOpenAdsShowListener.onAppOpenAdsError(-1, "third params error");
                }
                return;
            }
            Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen show start");

            try {
                setAdPaidListener(appOpenAd);
                // Raised after setAdPaidListener and just before delegating, so a rejected ad
                // never raises it.
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(true);
                getAppOpenAdAgent().showAppOpenAds(getContext(), appOpenAd, new OnAppOpenAdsShowListener() {
                    @Override
                    public void onAppOpenAdsImpression() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen impression");
                        // Tracked at impression only for sources without a paid listener;
                        // mediation sources are tracked from onPaid.
                        if (appOpenAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(appOpenAd);
                        }

                        if (appOpenAdsShowListener != null) {
                            appOpenAdsShowListener.onAppOpenAdsImpression();
                        }
                    }

                    @Override
                    public void onAppOpenAdsClick() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen click");
                        if (appOpenAdsShowListener != null) {
                            appOpenAdsShowListener.onAppOpenAdsClick();
                        }
                    }

                    @Override
                    public void onAppOpenAdsClose() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen close");
                        // Lowered before relaying the close.
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                        if (appOpenAdsShowListener != null) {
                            appOpenAdsShowListener.onAppOpenAdsClose();
                        }
                    }

                    @Override
                    public void onAppOpenAdsError(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen error,code:" + errorCode + ",message:" + errorMsg);
                        AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                        if (appOpenAdsShowListener != null) {
                            appOpenAdsShowListener.onAppOpenAdsError(errorCode, errorMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Logger2.log(TAG + ",pid:" + pid + ",source:" + appOpenAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",appopen exception");
                // A synchronous exception also lowers the flag before code -1 is reported.
                AppOpenAdsManager.getInstance().setFullScreenAdShowing(false);
                if (appOpenAdsShowListener != null) {
                    appOpenAdsShowListener.onAppOpenAdsError(-1, "show exception");
                }
            }
        } else {
            if (appOpenAdsShowListener != null) {
                appOpenAdsShowListener.onAppOpenAdsError(-1, "not support");
            }
        }
    }

    /**
     * Applies the same checks as the app-open show but never touches the full-screen flag, and
     * relays a reward callback besides impression, click, close and error.
     */
    public final void showAdapterAudioAd(AudioAd audioAd, OnAudioShowListener audioShowListener) {
        if (isAudioAdSupport() && getAudioAdAgent() != null) {
            if (audioAd == null) {
                if (audioShowListener != null) {
                    audioShowListener.onAudioError(-1, "third params error");
                }
                return;
            }
            String adId = audioAd.getAdId();
            String pid = audioAd.getPlacementId();
            String sourceId = audioAd.getSourceId();
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(pid) || TextUtils.isEmpty(sourceId)
                    || getContext() == null || !(getContext() instanceof Activity)) {
                if (audioShowListener != null) {
                    audioShowListener.onAudioError(-1, "third params error");
                }
                return;
            }
            Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio show start");

            try {
                setAdPaidListener(audioAd);
                getAudioAdAgent().showAudioAd(getContext(), audioAd, new OnAudioShowListener() {
                    @Override
                    public void onAudioImpression() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio impression");
                        // Audio ads follow the same tracking rule: impression for ordinary
                        // sources, onPaid for mediation sources.
                        if (audioAd.getAdPaidListener() == null) {
                            AdEventTracker.getInstance().track(audioAd);
                        }

                        if (audioShowListener != null) {
                            audioShowListener.onAudioImpression();
                        }
                    }

                    @Override
                    public void onAudioClick() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio click");
                        if (audioShowListener != null) {
                            audioShowListener.onAudioClick();
                        }
                    }

                    @Override
                    public void onAudioClose() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio close");
                        if (audioShowListener != null) {
                            audioShowListener.onAudioClose();
                        }
                    }

                    @Override
                    public void onAudioError(int errorCode, String errorMsg) {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio error,code:" + errorCode + ",message:" + errorMsg);
                        if (audioShowListener != null) {
                            audioShowListener.onAudioError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onAudioReward() {
                        Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio rewarded");
                        if (audioShowListener != null) {
                            audioShowListener.onAudioReward();
                        }
                    }
                });
            } catch (Exception e) {
                // Reported as "show exception" with code -1; no flag needs resetting on this path.
                Logger2.log(TAG + ",pid:" + pid + ",source:" + audioAd.getNetworkSourceName() + ",sourceId:" + sourceId + ",audio exception");
                if (audioShowListener != null) {
                    audioShowListener.onAudioError(-1, "show exception");
                }
            }
        } else {
            if (audioShowListener != null) {
                audioShowListener.onAudioError(-1, "not support");
            }
        }
    }




    /**
     * Fields are filled in three layers: placement data, unit data with the adapter's source name,
     * then the network ad's revenue, format and real source, after which missing values fall back.
     * Either entity may be null and its fields stay unset, and a null network ad leaves revenue to
     * the cpm fallback.
     */
    public final BannerAd createNoxBannerAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, BannerAd bannerAd) {
        BannerAd noxBannerAd = new BannerAd();
        // The creation time is stamped at build time, after the network load finished, not when
        // the load started.
        noxBannerAd.setCreateTime(System.currentTimeMillis());
        noxBannerAd.setAdId(adId);
        if (placementEntity != null) {
            noxBannerAd.setPlacementId(placementEntity.getPlacementId());
            noxBannerAd.setBidRequestId(placementEntity.getBidRequestId());
            noxBannerAd.setSessionId(placementEntity.getConfigSessionId());
            noxBannerAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            noxBannerAd.setNetworkSourceName(getSourceName());
            noxBannerAd.setSourceType(getSourceName());
            noxBannerAd.setAppId(adUnitEntity.getNetworkAppId());
            noxBannerAd.setSourceId(adUnitEntity.getSourceId());
            noxBannerAd.setCpm(adUnitEntity.getCpm());
        }

        if (bannerAd != null) {
            // Network revenue is divided by 1000: a reported 2500 becomes 2.5. createTempAd
            // multiplies by 1000, so 0.0025 passed there arrives here as 2.5 and is stored as
            // 0.0025.
            noxBannerAd.setRevenue(bannerAd.getRevenue() / 1000.00);
            noxBannerAd.setAdFormat(bannerAd.getAdFormat());
            noxBannerAd.setRealSourceName(bannerAd.getRealSourceName());
            noxBannerAd.setRealSourceId(bannerAd.getRealSourceId());
        }

        // Without a network-reported real source, the adapter's own source name and the unit
        // source id are used, so the tracked source fields are filled whenever the unit supplied
        // them.
        if (noxBannerAd.getRealSourceName() == null) {
            noxBannerAd.setRealSourceName(noxBannerAd.getNetworkSourceName());
        }

        if (noxBannerAd.getRealSourceId() == null) {
            noxBannerAd.setRealSourceId(noxBannerAd.getSourceId());
        }

        // fall back to the configured cpm when no revenue is known
        if (noxBannerAd.getRevenue() < 0) {
            // Only a negative revenue triggers this; zero is kept. A cpm of 1.5 gives 0.0015.
            // Going through the decimal text keeps the stored double equal to the printed
            // quotient, which matters when that quotient is a float.
            noxBannerAd.setRevenue(Double.valueOf(noxBannerAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(noxBannerAd.getAdFormat())) {
            // The format default depends on the builder: BANNER here, and NATIVE, INTER, REWARDED,
            // APPOPEN and AUDIO in the others.
            noxBannerAd.setAdFormat("BANNER");
        }
        return noxBannerAd;
    }

    /**
     * Same layering as the banner builder plus the template type. The creation time stamped here
     * is the one isAdapterNativeAdValid compares against its one-hour limit.
     */
    public final NativeAd createNoxNativeAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, int templateType, NativeAd nativeAd) {
        NativeAd noxNativeAd = new NativeAd();

        noxNativeAd.setTemplateType(templateType);

        noxNativeAd.setCreateTime(System.currentTimeMillis());
        noxNativeAd.setAdId(adId);
        if (placementEntity != null) {
            noxNativeAd.setPlacementId(placementEntity.getPlacementId());
            noxNativeAd.setBidRequestId(placementEntity.getBidRequestId());
            noxNativeAd.setSessionId(placementEntity.getConfigSessionId());
            noxNativeAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            noxNativeAd.setNetworkSourceName(getSourceName());
            noxNativeAd.setSourceType(getSourceName());
            noxNativeAd.setSourceId(adUnitEntity.getSourceId());
            noxNativeAd.setAppId(adUnitEntity.getNetworkAppId());
            noxNativeAd.setCpm(adUnitEntity.getCpm());
        }

        if (nativeAd != null) {
            // With a null network ad this step is skipped, so only the cpm fallback sets revenue.
            noxNativeAd.setRevenue(nativeAd.getRevenue() / 1000.00);
            noxNativeAd.setAdFormat(nativeAd.getAdFormat());
            noxNativeAd.setRealSourceName(nativeAd.getRealSourceName());
            noxNativeAd.setRealSourceId(nativeAd.getRealSourceId());
        }

        if (noxNativeAd.getRealSourceName() == null) {
            noxNativeAd.setRealSourceName(noxNativeAd.getNetworkSourceName());
        }

        if (noxNativeAd.getRealSourceId() == null) {
            noxNativeAd.setRealSourceId(noxNativeAd.getSourceId());
        }

        if (noxNativeAd.getRevenue() < 0) {
            noxNativeAd.setRevenue(Double.valueOf(noxNativeAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(noxNativeAd.getAdFormat())) {
            noxNativeAd.setAdFormat("NATIVE");
        }
        return noxNativeAd;
    }

    /**
     * Same layering as the banner builder, but no creation time is stamped; the rewarded and
     * app-open builders also omit it.
     */
    public final InterstitialAd createNoxInterstitialAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, InterstitialAd interstitialAd) {
        InterstitialAd noxInterstitialAd = new InterstitialAd();
        noxInterstitialAd.setAdId(adId);
        if (placementEntity != null) {
            noxInterstitialAd.setPlacementId(placementEntity.getPlacementId());
            noxInterstitialAd.setBidRequestId(placementEntity.getBidRequestId());
            noxInterstitialAd.setSessionId(placementEntity.getConfigSessionId());
            noxInterstitialAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            noxInterstitialAd.setNetworkSourceName(getSourceName());
            noxInterstitialAd.setSourceType(getSourceName());
            noxInterstitialAd.setSourceId(adUnitEntity.getSourceId());
            noxInterstitialAd.setAppId(adUnitEntity.getNetworkAppId());
            noxInterstitialAd.setCpm(adUnitEntity.getCpm());
        }

        if (interstitialAd != null) {
            // A network revenue of 800 becomes 0.8 on the wrapper.
            noxInterstitialAd.setRevenue(interstitialAd.getRevenue() / 1000.00);
            noxInterstitialAd.setAdFormat(interstitialAd.getAdFormat());
            noxInterstitialAd.setRealSourceName(interstitialAd.getRealSourceName());
            noxInterstitialAd.setRealSourceId(interstitialAd.getRealSourceId());
        }

        if (noxInterstitialAd.getRealSourceName() == null) {
            noxInterstitialAd.setRealSourceName(noxInterstitialAd.getNetworkSourceName());
        }

        if (noxInterstitialAd.getRealSourceId() == null) {
            noxInterstitialAd.setRealSourceId(noxInterstitialAd.getSourceId());
        }

        // A cpm of 2 gives 0.002 when the network reported a negative revenue.
        if (noxInterstitialAd.getRevenue() < 0) {
            noxInterstitialAd.setRevenue(Double.valueOf(noxInterstitialAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(noxInterstitialAd.getAdFormat())) {
            noxInterstitialAd.setAdFormat("INTER");
        }
        return noxInterstitialAd;
    }

    /**
     * Same layering; the source type and network source name are both the adapter's derived source
     * name, and no creation time is stamped.
     */
    public final RewardedVideoAd createNoxRewardedVideoAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, RewardedVideoAd rewardedVideoAd) {
        RewardedVideoAd videoAd = new RewardedVideoAd();
        videoAd.setAdId(adId);
        if (placementEntity != null) {
            videoAd.setPlacementId(placementEntity.getPlacementId());
            videoAd.setBidRequestId(placementEntity.getBidRequestId());
            videoAd.setSessionId(placementEntity.getConfigSessionId());
            videoAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            videoAd.setSourceType(getSourceName());
            videoAd.setNetworkSourceName(getSourceName());
            videoAd.setSourceId(adUnitEntity.getSourceId());
            videoAd.setAppId(adUnitEntity.getNetworkAppId());
            videoAd.setCpm(adUnitEntity.getCpm());
        }

        if (rewardedVideoAd != null) {
            videoAd.setRevenue(rewardedVideoAd.getRevenue() / 1000.00);
            videoAd.setAdFormat(rewardedVideoAd.getAdFormat());
            videoAd.setRealSourceName(rewardedVideoAd.getRealSourceName());
            videoAd.setRealSourceId(rewardedVideoAd.getRealSourceId());
        }

        if (videoAd.getRealSourceName() == null) {
            videoAd.setRealSourceName(videoAd.getNetworkSourceName());
        }

        if (videoAd.getRealSourceId() == null) {
            videoAd.setRealSourceId(videoAd.getSourceId());
        }

        // A rewarded ad with cpm 3 and a negative reported revenue is stored with revenue 0.003.
        if (videoAd.getRevenue() < 0) {
            videoAd.setRevenue(Double.valueOf(videoAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(videoAd.getAdFormat())) {
            videoAd.setAdFormat("REWARDED");
        }
        return videoAd;
    }

    /**
     * Same layering as the other builders, with APPOPEN as the format default and no creation
     * time.
     */
    public final AppOpenAd createNoxAppOpenAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, AppOpenAd appOpenAd) {
        AppOpenAd noxAppOpenAd = new AppOpenAd();
        noxAppOpenAd.setAdId(adId);
        if (placementEntity != null) {
            noxAppOpenAd.setPlacementId(placementEntity.getPlacementId());
            noxAppOpenAd.setBidRequestId(placementEntity.getBidRequestId());
            noxAppOpenAd.setSessionId(placementEntity.getConfigSessionId());
            noxAppOpenAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            noxAppOpenAd.setNetworkSourceName(getSourceName());
            noxAppOpenAd.setSourceType(getSourceName());
            noxAppOpenAd.setAppId(adUnitEntity.getNetworkAppId());
            noxAppOpenAd.setSourceId(adUnitEntity.getSourceId());
            noxAppOpenAd.setCpm(adUnitEntity.getCpm());
        }

        if (appOpenAd != null) {
            // Divided by 1000 like every builder, so a network that reports its revenue through
            // createTempAd gets its original value back.
            noxAppOpenAd.setRevenue(appOpenAd.getRevenue() / 1000.00);
            noxAppOpenAd.setAdFormat(appOpenAd.getAdFormat());
            noxAppOpenAd.setRealSourceName(appOpenAd.getRealSourceName());
            noxAppOpenAd.setRealSourceId(appOpenAd.getRealSourceId());
        }

        if (noxAppOpenAd.getRealSourceName() == null) {
            noxAppOpenAd.setRealSourceName(noxAppOpenAd.getNetworkSourceName());
        }

        if (noxAppOpenAd.getRealSourceId() == null) {
            noxAppOpenAd.setRealSourceId(noxAppOpenAd.getSourceId());
        }

        if (noxAppOpenAd.getRevenue() < 0) {
            noxAppOpenAd.setRevenue(Double.valueOf(noxAppOpenAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(noxAppOpenAd.getAdFormat())) {
            noxAppOpenAd.setAdFormat("APPOPEN");
        }
        return noxAppOpenAd;
    }

    /**
     * Same layering; stamps a creation time like the banner and native builders.
     */
    public final AudioAd createNoxAudioAd(String adId, PlacementEntity placementEntity, AdUnitEntity adUnitEntity, AudioAd audioAd) {
        AudioAd noxAudioAd = new AudioAd();
        noxAudioAd.setCreateTime(System.currentTimeMillis());
        noxAudioAd.setAdId(adId);
        if (placementEntity != null) {
            noxAudioAd.setPlacementId(placementEntity.getPlacementId());
            noxAudioAd.setBidRequestId(placementEntity.getBidRequestId());
            noxAudioAd.setSessionId(placementEntity.getConfigSessionId());
            noxAudioAd.setAdType(placementEntity.getAdType());
        }

        if (adUnitEntity != null) {
            noxAudioAd.setNetworkSourceName(getSourceName());
            noxAudioAd.setSourceType(getSourceName());
            noxAudioAd.setAppId(adUnitEntity.getNetworkAppId());
            noxAudioAd.setSourceId(adUnitEntity.getSourceId());
            noxAudioAd.setCpm(adUnitEntity.getCpm());
        }

        if (audioAd != null) {
            noxAudioAd.setRevenue(audioAd.getRevenue() / 1000.00);
            noxAudioAd.setAdFormat(audioAd.getAdFormat());
            noxAudioAd.setRealSourceName(audioAd.getRealSourceName());
            noxAudioAd.setRealSourceId(audioAd.getRealSourceId());
        }

        if (noxAudioAd.getRealSourceName() == null) {
            noxAudioAd.setRealSourceName(noxAudioAd.getNetworkSourceName());
        }

        if (noxAudioAd.getRealSourceId() == null) {
            noxAudioAd.setRealSourceId(noxAudioAd.getSourceId());
        }

        if (noxAudioAd.getRevenue() < 0) {
            // A cpm of 0.5 yields 0.0005 when no non-negative revenue was reported.
            noxAudioAd.setRevenue(Double.valueOf(noxAudioAd.getCpm() / 1000f + ""));
        }
        if (TextUtils.isEmpty(noxAudioAd.getAdFormat())) {
            noxAudioAd.setAdFormat("AUDIO");
        }
        return noxAudioAd;
    }


    // revenue is kept multiplied by 1000 on the ad
    public NoxAd createTempAd(String realSourceName, String realSourceId, String adFormat, double revenue, NoxAd ad) {
        // Mutates and returns the ad it is given rather than creating one; the log line is written
        // only when logable allows it.
        errorLog("FirebaseLog", "create temp ad" + realSourceName + " revenue:" + revenue);
        // Example: 0.004 is stored here as 4.0, and a createNox builder given this ad divides it
        // back to 0.004.
        ad.setRevenue(revenue * 1000);
        ad.setRealSourceName(realSourceName);
        ad.setAdFormat(adFormat);
        ad.setRealSourceId(realSourceId);
        return ad;
    }


    // mediation networks report paid events themselves, so revenue is tracked when they fire
    private void setAdPaidListener(final NoxAd noxAd) {
        // Matches four exact network source names. Ads from any other source keep no paid listener
        // set here and are tracked at impression instead.
        if ("AdMobMediation".equals(noxAd.getNetworkSourceName())
                || "MoPubMediation".equals(noxAd.getNetworkSourceName())
                || "IronSourceMediation".equals(noxAd.getNetworkSourceName())
                || "AppLovinMediation".equals(noxAd.getNetworkSourceName())) {
            noxAd.setAdPaidListener(new OnAdPaidListener() {
                @Override
                public void onPaid(AdRevenueEntity adRevenueEntity) {
                    // Syncs before tracking so the tracked event carries the reported revenue,
                    // currency, format and network rather than the values estimated at load.
                    syncAdData(noxAd, adRevenueEntity);
                    AdEventTracker.getInstance().track(noxAd);
                }
            });
        }
    }

    /**
     * A null entity leaves the ad untouched, although the caller still tracks it. Currency is kept
     * when the report has none, but format, precision type and real source are overwritten even
     * with null values, and revenue is copied as reported without the division by 1000 the
     * builders apply.
     */
    private void syncAdData(NoxAd noxAd, AdRevenueEntity adRevenueEntity) {
        if (adRevenueEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(adRevenueEntity.getCurrency())) {
            noxAd.setCurrency(adRevenueEntity.getCurrency());
        }
        try {
            noxAd.setRevenue(adRevenueEntity.getRevenue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        noxAd.setAdFormat(adRevenueEntity.getFormat());
        noxAd.setPrecisionType(adRevenueEntity.getPrecisionType());
        noxAd.setRealSourceName(adRevenueEntity.getNetwork());
        noxAd.setRealSourceId(adRevenueEntity.getNetworkId());
    }


    /**
     * Copies the placement and source ids from the ad and takes currency, precision type and
     * network fields as given. Only revenue and format are derived.
     */
    public AdRevenueEntity createAdRevenueEntity(NoxAd noxAd, String revenue, String currency, String precisionType, String network, String networkId) {


        AdRevenueEntity adRevenueEntity = new AdRevenueEntity();
        adRevenueEntity.setPlacementId(noxAd.getPlacementId());

        try {
            // "-0.2" stores 0 and "0.35" stores 0.35; empty or unparseable text leaves revenue
            // unset, and the parse exception is only printed.
            if (!TextUtils.isEmpty(revenue)) {
                double tmpRevenue = Double.parseDouble(revenue);
                adRevenueEntity.setRevenue(tmpRevenue < 0 ? 0 : tmpRevenue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String format = "";
        // Ad types 4, 5, 2, 3, 6 and 7 map to BANNER, INTER, NATIVE, REWARD, AUDIO and APPOPEN;
        // any other type leaves an empty format. The rewarded label here is REWARD, while
        // createNoxRewardedVideoAd defaults to REWARDED.
        if (noxAd.getAdType() == 4) {
            format = "BANNER";
        } else if (noxAd.getAdType() == 5) {
            format = "INTER";
        } else if (noxAd.getAdType() == 2) {
            format = "NATIVE";
        } else if (noxAd.getAdType() == 3) {
            format = "REWARD";
        } else if (noxAd.getAdType() == 6){
            format = "AUDIO";
        } else if (noxAd.getAdType() == 7){
            format = "APPOPEN";
        }

        adRevenueEntity.setFormat(format);
        adRevenueEntity.setCurrency(currency);
        adRevenueEntity.setPrecisionType(precisionType);
        adRevenueEntity.setSourceId(noxAd.getSourceId());


        adRevenueEntity.setNetwork(network);
        adRevenueEntity.setNetworkId(networkId);

        return adRevenueEntity;

    }


    /**
     * Delegates to TimeUtil; isAdapterNativeAdValid calls it with a period of 60 * 60 against the
     * native ad's creation time.
     */
    public boolean isInPeriodTime(long createTime, long period) {
        return TimeUtil.isInPeriod(createTime, period);
    }

    /**
     * Prefers the default context's own context and falls back to its application context; the
     * result is null only when no default context is returned. Callers that need an Activity test
     * the type themselves. A default context that is not a MainContext fails the cast and throws
     * here.
     */
    public Context getContext() {
        BaseContext baseContext = (MainContext) ContextProxy.getDefaultContext();
        Context mainContext = null;
        if (baseContext != null) {
            mainContext = baseContext.getContext();
            if (mainContext == null) {
                mainContext = baseContext.getApplicationContext();
            }
        }
        return mainContext;
    }


    // the source name is the adapter name without the "Adapter" suffix
    private String getSourceName() {
        try {
            if (adapterName == null) {
                return null;
            }
            // Every occurrence is removed before trimming: "FooAdapter" gives "Foo" and " Foo
            // Adapter" gives "Foo". A null name returns null, and any failure returns the
            // unmodified name.
            String tmp = adapterName.replace("Adapter", "");
            return tmp.trim();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return adapterName;
    }


    /**
     * Does nothing for unsupported formats or a null ad. The showing record is cleared before the
     * network destroy, so it is gone even if the network throws; the exception is swallowed.
     */
    public final void destroyAdapterBannerAd(BannerAd bannerAd) {
        if (!isBannerSupport()) {
            return;
        }
        MediationBannerAd agent = getBannerAgent();
        if (agent == null || bannerAd == null) {
            return;
        }

        try {
            clearShowingBanner(bannerAd.getPlacementId());
            agent.destroyBannerAd(bannerAd);
        } catch (Exception e) {

        }
    }

    /**
     * The ad id is passed to the network as read, even when null or empty; failures are only
     * printed.
     */
    public final void destroyAdapterNativeAd(NativeAd nativeAd) {
        if (!isNativeSupport()) {
            return;
        }
        MediationNativeAd agent = getNativeAgent();
        if (agent == null) {
            return;
        }

        if (nativeAd == null) {
            return;
        }

        String adId = nativeAd.getAdId();

        try {
            agent.destroyNativeAd(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The name given at construction, also used as the prefix of errorLog messages.
     */
    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Result-less init that receives the availability listener; initAdapter calls it only while
     * isInit is false, and exceptions thrown from it are swallowed there.
     */
    public abstract void init(Context context, AdUnitEntity adUnitEntity, OnVideoPlacementAvailableListener resouceAvaliableListener);

    /**
     * initAdapterForResult clears isIniting only through one of this listener's callbacks or a
     * synchronous exception. This default calls neither, so on an adapter that keeps it, the flag
     * stays set and every later result-based init reports failure.
     */
    public void initForResult(Context context, AdUnitEntity adUnitEntity, OnAdapterInitListener initListener) {

    }

    /**
     * Marks the adapter initialized before calling init and swallows any exception from it, so a
     * failed init is not retried by later calls unless setInit(false) is used. pContext must be
     * non-null; a null adUnitEntity only skips the log line.
     */
    public final void initAdapter(final String pid, BaseContext pContext, AdUnitEntity adUnitEntity, final OnVideoPlacementAvailableListener resouceAvaliableListener) {

        availableListener = resouceAvaliableListener;
        if (isInit) {
            return;
        }
        isInit = true;
        if (adUnitEntity != null) {
            Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",adapter init start");
        }
        try {
            init(pContext.getContext(), adUnitEntity, resouceAvaliableListener);
        } catch (Exception e) {

        }
    }


    /**
     * Three outcomes: already initialized answers onInitSuccess at once; an init in flight answers
     * onInitFailed to this caller; otherwise initForResult runs and its outcome is relayed.
     * adUnitEntity must be non-null because it is logged before the try.
     */
    public final void initAdapterForResult(final String pid, final BaseContext pContext, final AdUnitEntity adUnitEntity, final OnAdapterInitListener initListener) {

        if (isInit) {
            if (initListener != null) {
                initListener.onInitSuccess();
            }
            return;
        }

        if (isIniting) {
            if (initListener != null) {
                initListener.onInitFailed();
            }
            return;
        }
        isIniting = true;

        Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",adapter init");

        try {
            initForResult(pContext.getContext(), adUnitEntity, new OnAdapterInitListener() {
                @Override
                public void onInitSuccess() {
                    Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",adapter init success");

                    // Both flags change before the caller is told, so a caller that immediately
                    // loads sees the adapter initialized.
                    isInit = true;
                    isIniting = false;
                    if (initListener != null) {
                        initListener.onInitSuccess();
                    }

                }

                @Override
                public void onInitFailed() {
                    Logger2.log(TAG + ",pid:" + pid + ",source:" + adUnitEntity.getAdSource() + ",adapter init failed");
                    // Failure resets both flags, so the next initAdapterForResult call starts a
                    // fresh attempt.
                    isInit = false;
                    isIniting = false;
                    if (initListener != null) {
                        initListener.onInitFailed();
                    }

                }
            });
        } catch (Exception e) {
            // A synchronous exception clears isIniting but leaves isInit as it was, then reports
            // failure to this caller only.
            isIniting = false;
            if (initListener != null) {
                initListener.onInitFailed();
            }
        }


    }

    public void startDebuggerView(Context context, AdUnitEntity adUnitEntity) {

    }

    public void resetAdapter() {

    }


    /**
     * logable reads the stored flag, so an override that does not call this leaves this adapter's
     * debug logging unchanged.
     */
    public void setDebugMode(Context context, AdUnitEntity adUnitEntity, boolean isDebuggable) {
        this.isDebug = isDebuggable;
    }


    public final boolean isDebug() {
        return isDebug;
    }

    /**
     * Public and overridable, unlike the final getter; setting it to false lets the next
     * initAdapter call run init again.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    public final boolean isInit() {
        return isInit;
    }

    public final boolean isMuted() {
        // Reads the SDK-wide mute option on each call rather than caching it, so a change applies
        // to the next call.
        return Noxmobi.getInstance().getNoxmobiOptions().isMuted();
    }

    public final boolean logable() {
        // Either the global logger switch or this adapter's debug flag enables output from both
        // errorLog methods.
        return Logger2.isEnabled() || isDebug;
    }

    public final void errorLog(String message) {
        if (logable()) {
            Logger2.error("[" + getAdapterName() + "] " + message);
        }
    }

    public final void errorLog(String pid, String message) {
        if (logable()) {
            // Example: adapter "FooAdapter", pid "p1" and message "timeout" log "[FooAdapter]work
            // for p1,timeout".
            Logger2.error("[" + getAdapterName() + "]work for " + pid + "," + message);
        }
    }


    public final String generateAdId(String pid) {
        // The generator's input is the placement id followed by the current time in milliseconds,
        // so loads for one placement get different inputs whenever they fall in different
        // milliseconds.
        return RequestIdGenerator.generate(pid + System.currentTimeMillis());

    }


    public final void registerNativeStateListener(String pid, OnNativeTemplateStateListener listener) {
        // Registering again for the same placement id replaces the earlier listener.
        templateListeners.put(pid, listener);

    }


    /**
     * The default does nothing and never calls the listener; adapters that render native media
     * override it.
     */
    public void fillNoxMediaView(NoxMediaView noxMediaView, NativeAd nativeAd, NoxMediaListener noxMediaListener) {

    }

    /**
     * The default reports no title by returning null.
     */
    public String getNativeAdTitle(NativeAd nativeAd) {
        return null;
    }

    /**
     * Silently does nothing for an unsupported format, a null ad or an empty ad id, and swallows
     * network exceptions; resumeAdapterAudioAd follows the same rules.
     */
    public final void pauseAdapterAudioAd(AudioAd audioAd){
        if (!isAudioAdSupport()){
            return;
        }

        MediationAudioAd audioAdAgent = getAudioAdAgent();
        if (audioAdAgent == null || audioAd == null){
            return;
        }

        String adId = audioAd.getAdId();

        if (TextUtils.isEmpty(adId)){
            return;
        }

        try {
            audioAdAgent.pauseAd(adId);
        }catch (Exception e) {

        }

    }

    /**
     * Mirrors pauseAdapterAudioAd, resuming by ad id, with the same guards and swallowed
     * exceptions.
     */
    public final void resumeAdapterAudioAd(AudioAd audioAd){
        if (!isAudioAdSupport()){
            return;
        }

        MediationAudioAd audioAdAgent = getAudioAdAgent();
        if (audioAdAgent == null || audioAd == null){
            return;
        }

        String adId = audioAd.getAdId();

        if (TextUtils.isEmpty(adId)){
            return;
        }

        try {
            audioAdAgent.resumeAd(adId);
        }catch (Exception e) {

        }

    }

}
