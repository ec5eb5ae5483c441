// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt).
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> configuration, MoPubErrorCode errorCode);
}
