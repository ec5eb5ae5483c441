// Stand-in for the MoPub ads SDK (outside ad network, not rebuilt).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
