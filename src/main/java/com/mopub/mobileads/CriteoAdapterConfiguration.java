/*
 * Adapter configuration that reports fixed version strings, fetches a bidding token from AdSdk,
 * and initializes AdSdk from mediation server parameters. initializeNetwork reads the
 * configuration map and registers one banner and one interstitial ad unit. It reports the outcome
 * to the listener exactly once, as either success or ADAPTER_CONFIGURATION_ERROR.
 * getNetworkSdkVersion derives its value from getAdapterVersion, so changing one changes the
 * other.
 */
package com.mopub.mobileads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.criteo.publisher.model.AdSize;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;

import lib.adsdk.core.AdSdk;
import lib.adsdk.core.adunit.AdUnit;
import lib.adsdk.core.adunit.BannerAdUnit;
import lib.adsdk.core.adunit.InterstitialAdUnit;

import java.util.ArrayList;
import java.util.Map;

public class CriteoAdapterConfiguration extends BaseAdapterConfiguration {

  @NonNull
  @Override
  public String getAdapterVersion() {
    return "3.2.2.1";
  }

  @Nullable
  @Override
  public String getBiddingToken(@NonNull Context context) {
    // The token comes from a bid request for a 300x250 banner with an empty ad unit id, not from
    // any configured unit.
    return AdSdk
        .getInstance()
        .getBidResponse(new BannerAdUnit("", new AdSize(300, 250)))
        .token
        .toString();
  }

  @NonNull
  @Override
  public String getMoPubNetworkName() {
    return "criteo-test";
  }

  @NonNull
  @Override
  public String getNetworkSdkVersion() {
    final String adapterVersion = getAdapterVersion();
    return !TextUtils.isEmpty(adapterVersion) ? adapterVersion.substring(0, adapterVersion.lastIndexOf('.')) : "";
  }

  @Override
  public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener listener) {
    Log.e("CriteoConfiguration", "initialize network");
    boolean initSuccess = false;
    try {
      // A null or empty map leaves initSuccess false, which reports ADAPTER_CONFIGURATION_ERROR
      // below.
      if (configuration != null && !configuration.isEmpty()) {
        Log.e("CriteoConfiguration", "init configuration not null");
        final String appId = configuration.get("appId");
        final String publisherId = configuration.get("publisherId");
        final String bannerAdUnitId = configuration.get("bannerId");
        String interstitialAdUnitId = configuration.get("interstitialId");
        Log.e("CriteoConfiguration", "init configuration appId:" + appId);

        // appId only decides whether initialization runs; AdSdk.init receives publisherId, not
        // appId.
        if (!TextUtils.isEmpty(appId)) {

          // The banner unit is registered with a fixed 300x250 size, whatever size the mediation
          // layer later requests.
          BannerAdUnit bannerRequest = new BannerAdUnit(bannerAdUnitId, new AdSize(300, 250));

          InterstitialAdUnit interstitialRequest = new InterstitialAdUnit(interstitialAdUnitId);

          ArrayList<AdUnit> requests = new ArrayList<>();
          requests.add(bannerRequest);
          requests.add(interstitialRequest);

          AdSdk.init((Application) context.getApplicationContext(), publisherId, requests, null, null);
          initSuccess = true;
        }
      }
    } catch (Exception e) {
      // Any exception from reading the map or from AdSdk.init lands here, leaving initSuccess
      // false so the failure path runs.
      e.printStackTrace();
      MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing Smaato has encountered an exception.", e);
    }

    if (initSuccess) {
      Log.e("CriteoConfiguration", "init success");
      // Inform the mediation layer that we have finished attempting initialization.
      listener.onNetworkInitializationFinished(CriteoAdapterConfiguration.class,
              MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    } else {
      // Inform the mediation layer that initialization has failed.
      listener.onNetworkInitializationFinished(CriteoAdapterConfiguration.class,
                                               MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
    }
  }
}
