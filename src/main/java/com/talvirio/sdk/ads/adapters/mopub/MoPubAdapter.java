/*
 * Adapts the MoPub SDK to the mediation layer's banner, interstitial and rewarded-video contracts.
 * Each load method creates a MoPub object whose callbacks record the loaded ad in a per-placement
 * map and forward the result to the load listener. The show methods read those maps, register the
 * caller's show listener in maps inherited from AbstractAdapter, and let later MoPub callbacks
 * find that listener by the same placement key. Shows therefore depend on a load that succeeded
 * earlier. Rewarded videos share one static MoPub listener and the rewardedLimit flag, which
 * allows only one rewarded load at a time.
 */
package com.talvirio.sdk.ads.adapters.mopub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talvirio.sdk.ads.banner.ui.NoxBannerView;
import com.talvirio.sdk.ads.configration.ConfigCheckHelper;
import com.talvirio.sdk.ads.entity.BannerAd;
import com.talvirio.sdk.ads.entity.InterstitialAd;
import com.talvirio.sdk.ads.entity.RewardedVideoAd;
import com.talvirio.sdk.ads.listener.OnBannerAdListener;
import com.talvirio.sdk.ads.listener.OnInterstitialLoadListener;
import com.talvirio.sdk.ads.listener.OnInterstitialShowListener;
import com.talvirio.sdk.ads.listener.OnRewardedVideoLoadListener;
import com.talvirio.sdk.ads.mediation.AbstractAdapter;
import com.talvirio.sdk.ads.mediation.OnAdapterVideoShowListener;
import com.talvirio.sdk.ads.mediation.base.MediationBannerAd;
import com.talvirio.sdk.ads.mediation.base.MediationInterstitialAd;
import com.talvirio.sdk.ads.mediation.base.MediationRewardedVideoAd;
import com.talvirio.sdk.entity.AdUnitEntity;
import com.talvirio.sdk.export.entity.AdSize;
import com.talvirio.sdk.export.listener.OnBannerShowListener;
import com.talvirio.sdk.export.listener.OnVideoPlacementAvailableListener;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One object serves all three ad kinds, so every map and flag below is shared by all placements
 * that go through this adapter instance.
 */
public class MoPubAdapter extends AbstractAdapter implements MediationBannerAd, MediationInterstitialAd,
    MediationRewardedVideoAd {

  /**
   * Holds loaded interstitials by placement id. An entry appears only after MoPub reports a load,
   * and it is destroyed and removed on dismiss or on a show attempt that finds it missing or not
   * ready.
   */
  private Map<String, MoPubInterstitial> interstitialAds = new HashMap<>();

  /**
   * Maps a placement key to the MoPub ad unit id used to query and show a rewarded video. Each
   * load writes it under placementIdBack when the request starts and under placementId when the
   * load succeeds.
   */
  private Map<String, String> rewardedSourceAds = new HashMap<>();


  /**
   * Records placement ids that have already reported a banner load. Entries are never removed, so
   * onAdLoaded fires at most once per placement id for this adapter's lifetime, and later
   * successful loads for that id do not store their views.
   */
  private Map<String, Boolean> bannerLoad = new HashMap<>();

  /**
   * Works like bannerLoad but for failures. Each placement id reports at most one banner error,
   * and this is tracked apart from success, so a placement can report one of each.
   */
  private Map<String, Boolean> bannerErrorCallback = new HashMap<>();

  /**
   * Holds loaded banner views keyed by the placementId given to loadBannerAd. showBannerAd and
   * destroyBannerAd look them up by BannerAd.getAdId, so those two ids must be equal for a show to
   * find its view.
   */
  private Map<String, MoPubView> bannerViews = new HashMap<>();

  private boolean rewardedLimit = false;

  public MoPubAdapter(String source) {
    super(source);
  }

  /**
   * Returns null when ConfigCheckHelper does not find the MoPub main class, so callers must handle
   * the case where no adapter exists.
   */
  public static MoPubAdapter setupAdapter(String source) {
    if (ConfigCheckHelper.checkIfPackageMainClass("com.mopub.common.MoPub")) {
      return new MoPubAdapter(source);
    }
    return null;
  }

  /**
   * if interstitial  is showed . destroy it and remove from map
   * @param placementId
   */
  private void clearShowedInterstitial(String placementId) {
    if (TextUtils.isEmpty(placementId)) {
      return;
    }

    // The listener is detached before destroy so the dismissed ad is no longer wired to this
    // adapter's callbacks.
    if (interstitialAds.containsKey(placementId)) {
      MoPubInterstitial showed = interstitialAds.get(placementId);
      if (showed != null) {
        showed.setInterstitialAdListener(null);
        showed.destroy();
      }
      interstitialAds.remove(placementId);
    }
  }

  /**
   * remove showed reward video source from map
   * @param placementId
   */
  private void clearShowedRewardVideo(String placementId) {
    if (TextUtils.isEmpty(placementId)) {
      return;
    }
    rewardedSourceAds.remove(placementId);
  }

  /**
   * An empty or unknown placement gives null, which showBannerAd turns into a banner error
   * callback.
   */
  private MoPubView getMoPubBannerView(String placement) {
    if (!TextUtils.isEmpty(placement) && bannerViews.containsKey(placement)) {
      return bannerViews.get(placement);
    }
    return null;
  }

  private void removeMoPubBannerView(String placement) {
    bannerViews.remove(placement);
  }

  private void saveMoPubBannerViewByAdId(String adId, MoPubView view) {
    if (TextUtils.isEmpty(adId)) {
      return;
    }
    bannerViews.put(adId, view);
  }

  @Override
  public void destroyBannerAd(final BannerAd bannerAd) {
    // The view is destroyed before its mapping is dropped. The bannerLoad and bannerErrorCallback
    // entries stay, so reloading the same id will not report success or error again.
    errorLog("destroy banner");
    String adId = bannerAd.getAdId();
    MoPubView bannerView = getMoPubBannerView(adId);
    if (bannerView != null) {
      bannerView.destroy();
    }
    removeMoPubBannerView(adId);
  }

  @Override
  public void init(Context context, AdUnitEntity unit, final OnVideoPlacementAvailableListener listener) {
    // The log level follows logable(): DEBUG when it is true, otherwise NONE. The unit's source id
    // is the ad unit given to the SDK configuration.
    SdkConfiguration.Builder configBuilder = logable() ?
        new SdkConfiguration.Builder(unit.getSourceId()).withLogLevel(MoPubLog.LogLevel.DEBUG)
        : new SdkConfiguration.Builder(unit.getSourceId()).withLogLevel(MoPubLog.LogLevel.NONE);
    // Initialization runs only if MoPub is not already initialized, so a later call's
    // configuration is not applied. The completion callback is empty and the listener parameter is
    // unused, so this method gives callers no readiness signal.
    if (!MoPub.isSdkInitialized()) {
      MoPub.initializeSdk(context, configBuilder.build(), new SdkInitializationListener() {
        @Override
        public void onInitializationFinished() {

        }
      });
    }

  }

  @Override
  public boolean isInterstitialAvailable(String placementId) {
    // A placement that was never loaded has no entry and gives false; otherwise readiness is
    // MoPub's isReady.
    MoPubInterstitial interstitial = interstitialAds.get(placementId);
    if (interstitial != null) {
      return interstitial.isReady();
    }
    return false;
  }

  @Override
  public boolean isRewardedVideoAvailable(String placementId) {
    // A missing or empty ad unit id returns false without asking MoPub.
    String source = rewardedSourceAds.get(placementId);
    if (!TextUtils.isEmpty(source)) {
      return MoPubRewardedVideos.hasRewardedVideo(source);
    }
    return false;
  }

  @Override
  public void loadBannerAd(Context activity, final String placementIdBack, String source, final String placementId,
      AdUnitEntity unit, AdSize adSize, final OnBannerAdListener bannerAdListener) {
    // A new view is built on every call. Its size is fixed to HEIGHT_250 whatever adSize is
    // passed, and autorefresh is turned off.
    final MoPubView moPubView = new MoPubView(activity);
    moPubView.setAdUnitId(source);
    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
    moPubView.setAutorefreshEnabled(false);
    moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override
      public void onBannerLoaded(MoPubView bannerView) {
        errorLog(placementIdBack, "banner onBannerLoaded");
        // For example, with two successful loads for "p1", only the first stores its view and
        // calls onAdLoaded, and the second is only logged.
        if (!bannerLoad.containsKey(placementId)) {
          errorLog(placementIdBack, "banner onBannerLoaded success");
          bannerLoad.put(placementId, true);
          saveMoPubBannerViewByAdId(placementId, bannerView);
          if (bannerAdListener != null) {
            // The ad argument is null; the loaded view is found later through bannerViews.
            bannerAdListener.onAdLoaded(null);
          }
        }
      }

      @Override
      public void onBannerFailed(MoPubView bannerView, MoPubErrorCode errorCode) {
        errorLog(placementIdBack, "banner onBannerFailed code:" + errorCode.getIntCode()
            + ",message:" + errorCode.toString());
        // With two failures for "p1", only the first reaches onAdError.
        if (!bannerErrorCallback.containsKey(placementId)) {
          bannerErrorCallback.put(placementId, true);
          if (bannerAdListener != null) {
            bannerAdListener.onAdError(errorCode.getIntCode(), errorCode.toString());
          }
        }
      }

      @Override
      public void onBannerClicked(MoPubView bannerView) {
        errorLog(placementIdBack, "banner onBannerClicked");
        if (bannerAdListener != null) {
          bannerAdListener.onAdClick();
        }
      }

      @Override
      public void onBannerExpanded(MoPubView bannerView) {
        errorLog(placementIdBack, "banner onBannerExpanded");
      }

      @Override
      public void onBannerCollapsed(MoPubView bannerView) {
        errorLog(placementIdBack, "banner onBannerCollapsed");
      }
    });
    errorLog(placementIdBack, "banner load start");
    moPubView.loadAd();

  }

  @Override
  public void loadInterstitialAd(Context activity, final String placementIdBack, String source,
      final String placementId, AdUnitEntity unit, final OnInterstitialLoadListener listener) {
    // The adapter's own context, not the activity argument, is used here, and it must be an
    // Activity or the cast throws ClassCastException.
    final MoPubInterstitial interstitialAd = new MoPubInterstitial((Activity) getContext(), source);
    interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      @Override
      public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        errorLog(placementIdBack, "interstitial onInterstitialLoaded");
        // The ad is stored only on success, so isInterstitialAvailable and showInterstitialAd find
        // nothing for this placement until this callback runs.
        interstitialAds.put(placementId, interstitialAd);
        if (listener != null) {
          listener.onInterstitialLoadSuccess(null);
        }
      }

      @Override
      public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        errorLog(placementIdBack, "interstitial onInterstitialFailed code:" + errorCode.getIntCode()
            + ",msg:" + errorCode.toString());
        if (listener != null) {
          listener.onInterstitialLoadFailed(errorCode.getIntCode(), errorCode.toString());
        }
        // A failed interstitial is destroyed and is never put into interstitialAds.
        interstitialAd.destroy();
      }

      @Override
      public void onInterstitialShown(MoPubInterstitial interstitial) {
        errorLog(placementIdBack, "interstitial onInterstitialShown");
        // showInterstitialAd registers this listener under the same placement key just before
        // calling show. If none is registered, the event is only logged.
        OnInterstitialShowListener interstitialShowListener = interstitialShowListeners.get(placementId);
        if (interstitialShowListener != null) {
          interstitialShowListener.onInterstitialImpression();
        }
      }

      @Override
      public void onInterstitialClicked(MoPubInterstitial interstitial) {
        errorLog(placementIdBack, "interstitial onInterstitialClicked");
        OnInterstitialShowListener interstitialShowListener = interstitialShowListeners.get(placementId);
        if (interstitialShowListener != null) {
          interstitialShowListener.onInterstitialClick();
        }
      }

      @Override
      public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        errorLog(placementIdBack, "interstitial onInterstitialDismissed");
        OnInterstitialShowListener interstitialShowListener = interstitialShowListeners.get(placementId);
        if (interstitialShowListener != null) {
          interstitialShowListener.onInterstitialClose();
        }
        // After close the ad is destroyed and removed, so the placement must be loaded again
        // before it can be shown.
        clearShowedInterstitial(placementId);
      }
    });
    errorLog(placementIdBack, "interstitial load start");
    interstitialAd.load();
  }

  @Override
  public void loadRewardedVideo(Context activity, final String placementIdBack, String source,
      final String placementId, AdUnitEntity unit, final OnRewardedVideoLoadListener listener) {

    // Only one rewarded load may run at a time across all placements. The flag is cleared on load
    // failure, on a failed show or playback error, or on close but not on load success, so after
    // a successful load further loads are refused until that video is closed or fails to play.
    if (rewardedLimit) {
      if (listener != null) {
        listener.onLoadFailed(-1, "not support re-load");
      }
      return;
    }
    rewardedLimit = true;

    // The MoPub setter is static, so this listener replaces the one set by any earlier load.
    // Callbacks are then routed using the placementId, placementIdBack and listener captured by
    // the latest call.
    MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
      @Override
      public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        errorLog(placementIdBack, "reward onRewardedVideoLoadSuccess");
        // The success mapping uses placementId and the ad unit id MoPub reports. showRewardedVideo
        // and isRewardedVideoAvailable read from this map.
        rewardedSourceAds.put(placementId, adUnitId);
        if (listener != null) {
          listener.onLoadSuccess(null);
        }
      }

      @Override
      public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        errorLog(placementIdBack, "reward onRewardedVideoLoadFailure code:" + errorCode.getIntCode());
        // The availability listener is told this placement has no video, using placementIdBack as
        // the key.
        if (availableListener != null) {
          availableListener.onVideoPlacementAvailableListener(placementIdBack, false);
        }
        rewardedLimit = false;

        if (listener != null) {
          listener.onLoadFailed(errorCode.getIntCode(), "third load failed");
        }
      }

      @Override
      public void onRewardedVideoStarted(@NonNull String adUnitId) {
        errorLog(placementIdBack, "reward onRewardedVideoStarted");
        // showRewardedVideo registers this listener under placementId before it starts playback.
        OnAdapterVideoShowListener videoListener = videoShowListeners.get(placementId);
        if (videoListener != null) {
          videoListener.onVideoStart();
        }
      }

      @Override
      public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        errorLog(placementIdBack, "reward onRewardedVideoPlaybackError code:" + errorCode.getIntCode());
        // A playback error releases the load limit, so a new rewarded load can begin.
        rewardedLimit = false;
        OnAdapterVideoShowListener videoListener = videoShowListeners.get(placementId);
        if (videoListener != null) {
          videoListener.onVideoError(errorCode.getIntCode(), errorCode.toString());
        }
      }

      @Override
      public void onRewardedVideoClicked(@NonNull String adUnitId) {
        errorLog(placementIdBack, "reward onRewardedVideoClicked");
        OnAdapterVideoShowListener videoListener = videoShowListeners.get(placementId);
        if (videoListener != null) {
          videoListener.onVideoClick();
        }
      }

      @Override
      public void onRewardedVideoClosed(@NonNull String adUnitId) {
        errorLog(placementIdBack, "reward onRewardedVideoClosed");
        // Closing releases the load limit after a successful show.
        rewardedLimit = false;
        OnAdapterVideoShowListener videoListener = videoShowListeners.get(placementId);
        if (videoListener != null) {
          videoListener.onVideoClose();
        }
        clearShowedRewardVideo(placementId);
      }

      @Override
      public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        errorLog(placementIdBack, "reward onRewardedVideoCompleted");
        OnAdapterVideoShowListener videoListener = videoShowListeners.get(placementId);
        if (videoListener != null) {
          // The reward amount is passed on as a string, together with placementIdBack as the
          // placement.
          videoListener.onVideoRewarded(String.valueOf(reward.getAmount()), placementIdBack);
        }
      }
    });
    errorLog(placementIdBack, "reward load start");
    // The source is recorded under placementIdBack before the request, so the mapping exists even
    // if no callback ever arrives.
    rewardedSourceAds.put(placementIdBack, source);
    MoPubRewardedVideos.loadRewardedVideo(source);
  }

  @Override
  public void showBannerAd(NoxBannerView noxBannerView, BannerAd bannerAd, OnBannerShowListener listener) {

    String placementId = bannerAd.getPlacementId();
    // The view is looked up by ad id. The container's old children are removed first, and the
    // impression is reported as soon as the view is attached, without waiting for a MoPub
    // callback.
    MoPubView bannerView = getMoPubBannerView(bannerAd.getAdId());
    if (bannerView != null) {
      errorLog(placementId, "banner show start");
      noxBannerView.removeAllViews();
      noxBannerView.addView(bannerView);
      if (listener != null) {
        listener.onBannerImpression();
      }
    } else {
      errorLog(placementId, "banner show error,callback error");
      if (listener != null) {
        listener.onBannerError(-1, "third source error");
      }
    }

  }

  @Override
  public void showInterstitialAd(Context activity, InterstitialAd interstitialAd, OnInterstitialShowListener listener) {
    String placementId = interstitialAd.getAdId();
    String placementCode = interstitialAd.getPlacementId();
    MoPubInterstitial showAds = interstitialAds.get(placementId);
    // Both a stored entry and isReady are required. Otherwise the caller gets an error and any
    // stored entry is destroyed, so an ad that is not ready is discarded rather than kept.
    if (showAds != null && showAds.isReady()) {
      errorLog(placementCode, "interstitial show start");
      // The listener is registered before show so the onInterstitialShown callback can find it.
      interstitialShowListeners.put(placementId, listener);
      showAds.show();
    } else {
      errorLog(placementCode, "interstitial show error,callback error");
      if (listener != null) {
        listener.onInterstitialError(-1, "third source error");
      }
      clearShowedInterstitial(placementId);

    }
  }

  @Override
  public void showRewardedVideo(Context activity, RewardedVideoAd rewardedVideoAd, OnAdapterVideoShowListener listener) {
    String placementId = rewardedVideoAd.getAdId();
    String placementCode = rewardedVideoAd.getPlacementId();

    String source = rewardedSourceAds.get(placementId);
    // Availability is checked with MoPub using the ad unit id stored for this ad id.
    if (MoPubRewardedVideos.hasRewardedVideo(source)) {
      errorLog(placementCode, "reward show start");
      videoShowListeners.put(placementId, listener);
      MoPubRewardedVideos.showRewardedVideo(source);
    } else {
      errorLog(placementCode, "reward show error,callback error");
      // On a miss the caller is told the placement is unavailable and gets an error; the limit is
      // then released and the mapping cleared so a fresh load can start.
      if (availableListener != null) {
        availableListener.onVideoPlacementAvailableListener(placementCode, false);
      }
      if (listener != null) {
        listener.onVideoError(-1, "third source error");
      }
      rewardedLimit = false;
      clearShowedRewardVideo(placementId);
    }
  }

  @Override
  public String getAdapterVersion() {
    // Both version values are fixed strings returned to the mediation layer; neither is read from
    // the MoPub SDK at runtime.
    return "5.18.0.0";
  }

  @Override
  public String getMediationSDKVersion() {
    return "5.18.0";
  }
}
