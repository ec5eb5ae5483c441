// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): a network's interstitial
// inside MoPub's mediation.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }

    private boolean automaticTracking = true;

    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();

    /** Off when the network reports impressions and clicks itself. */
    protected void setAutomaticImpressionAndClickTracking(boolean enabled) {
        automaticTracking = enabled;
    }
}
