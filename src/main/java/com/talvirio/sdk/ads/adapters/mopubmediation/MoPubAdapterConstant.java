/*
 * Holds final string constants that pair a short name with a dotted version string for each of six
 * ad network adapters; they carry no logic.
 */
package com.talvirio.sdk.ads.adapters.mopubmediation;

public class MoPubAdapterConstant {

    public static final String ADAPTER_GOOGLE_NAME = "admob-native";
    public static final String ADAPTER_GOOGLE_VERSION = "19.5.0.3";

    public static final String ADAPTER_FACEBOOK_NAME = "facebook";
    public static final String ADAPTER_FACEBOOK_VERSION = "6.2.0.0";

    public static final String ADAPTER_APPLOVIN_NAME = "applovin_sdk";
    public static final String ADAPTER_APPLOVIN_VERSION = "9.14.10.0";

    /**
     * Unity declares its version before its name, which does not change either value.
     */
    public static final String ADAPTER_UNITYADS_VERSION = "3.5.1.0";
    public static final String ADAPTER_UNITYADS_NAME = "unity";

    public static final String ADAPTER_VUNGLE_NAME= "vungle";
    public static final String ADAPTER_VUNGLE_VERSION= "6.8.1.1";

    public static final String ADAPTER_IRONSOURCE_NAME = "ironsource";
    /**
     * This version string has five dot-separated parts, while the other versions have four.
     */
    public static final String ADAPTER_IRONSOURCE_VERSION = "7.0.3.1.0";

}
