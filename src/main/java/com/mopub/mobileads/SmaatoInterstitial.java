/*
 * Interstitial custom event that checks the server extras for an "id", stores it in a static
 * field, and hands the extras to a SmaatoAdapterConfiguration created per instance. A missing id,
 * or a NoClassDefFoundError during the load step, is reported to the listener as a no-fill.
 * showInterstitial only logs the attempt.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class SmaatoInterstitial extends CustomEventInterstitial {

    public CustomEventInterstitialListener listener;
    public SmaatoAdapterConfiguration adapterConfiguration;
    public static String adId;

    public SmaatoInterstitial() {
        adapterConfiguration = new SmaatoAdapterConfiguration();
    }

    @Override
    public void loadInterstitial(final Context context, final CustomEventInterstitialListener customEventInterstitialListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {
        // Turns off automatic impression and click tracking for this ad.
        setAutomaticImpressionAndClickTracking(false);
        listener = customEventInterstitialListener;

        if(!serverExtras.containsKey("id")) {
            // adId still holds the id from any earlier load, or null, because it is only set after
            // this check.
            MoPubLog.log(adId, MoPubLog.AdapterLogEvent.LOAD_FAILED,  "SmaatoInterstitial", MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            if (listener != null) {
                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
            return;
        }

        adId = serverExtras.get("id");
        // Caches the server extras on this instance's configuration object.
        adapterConfiguration.setCachedInitializationParameters(context, serverExtras);

        try {
            MoPubLog.log(adId, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED,  "SmaatoInterstitial");
        }
        catch (NoClassDefFoundError error) {
            MoPubLog.log(adId, MoPubLog.AdapterLogEvent.LOAD_FAILED,  "SmaatoInterstitial", MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
            if (listener != null) {
                listener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public void showInterstitial() {
        // Only logs; nothing is displayed and the listener is not called.
        MoPubLog.log(adId, MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED,  "SmaatoInterstitial");
    }
}
