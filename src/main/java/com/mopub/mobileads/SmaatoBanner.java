/*
 * Banner custom event that records the server "id" when local extras are present and otherwise
 * reports a no-fill failure to the listener.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class SmaatoBanner extends CustomEventBanner {


    public CustomEventBannerListener listener;
    /**
     * Static, so the most recently loaded id is shared by every instance.
     */
    public static String adId;

    @Override
    public void loadBanner(final Context context, final CustomEventBannerListener customEventBannerListener, final Map<String, Object> localExtras, final Map<String, String> serverExtras) {

        listener = customEventBannerListener;

        if (localExtras != null && !localExtras.isEmpty()) {
            adId = serverExtras.get("id");
            final Integer adWidth = (Integer) localExtras.get("com_mopub_ad_width");
            final Integer adHeight = (Integer) localExtras.get("com_mopub_ad_height");
            // Returns without calling the listener, so this path reports neither success nor
            // failure.
            return;
        }

        MoPubLog.log(adId, MoPubLog.AdapterLogEvent.LOAD_FAILED,  "SmaatoBanner", MoPubErrorCode.NETWORK_NO_FILL.getIntCode(), MoPubErrorCode.NETWORK_NO_FILL);
        listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onInvalidate() {

    }
}
