// Stand-in for Smaato's adapter for MoPub mediation (outside ad network, not rebuilt).
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;

import java.util.Map;

public class SmaatoAdapterConfiguration extends BaseAdapterConfiguration {
    @Override
    public String getAdapterVersion() {
        return "21.0.0.0";
    }

    @Override
    public String getBiddingToken(Context context) {
        return null;
    }

    @Override
    public String getMoPubNetworkName() {
        return "smaato";
    }

    @Override
    public String getNetworkSdkVersion() {
        return "21.0.0";
    }

    @Override
    public void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener) {
        listener.onNetworkInitializationFinished(SmaatoAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
