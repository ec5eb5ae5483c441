/*
 * Logs an analytics ad-show event for each interstitial impression. The close, click and error
 * callbacks do nothing.
 */
package app.ads;

import com.talvirio.sdk.export.listener.OnInterstitialShowListener;

import app.storage.prefs.AnalyticsEvents;

/** Records interstitial impressions. */
public class InterstitialImpressionListener implements OnInterstitialShowListener {
    public InterstitialImpressionListener(String source) {}

    @Override public void onInterstitialImpression() {
        // The event always carries the same placement id and the value 5, whatever source the
        // listener was built with.
        AnalyticsEvents.InstanceHolder.instance.logIntAdShow("YOUR_SECONDARY_INTERSTITIAL_PLACEMENT_ID", 5);
    }

    @Override public void onInterstitialClose() {}

    @Override public void onInterstitialClick() {}

    @Override public void onInterstitialError(int errorCode, String message) {}
}
