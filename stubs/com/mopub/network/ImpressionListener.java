// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt).
package com.mopub.network;

public interface ImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
