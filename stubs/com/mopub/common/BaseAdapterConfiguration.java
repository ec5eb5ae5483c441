// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt): what a network's adapter
// configuration tells MoPub's mediation.
package com.mopub.common;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdapterConfiguration {
    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getMoPubNetworkName();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener);

    private Map<String, String> cachedParameters;

    /** Keeps the network's start parameters for later loads. */
    public void setCachedInitializationParameters(Context context, Map<String, String> parameters) {
        cachedParameters = parameters;
    }
}
