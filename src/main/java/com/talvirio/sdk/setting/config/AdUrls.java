package com.talvirio.sdk.setting.config;

/** The ad server's path for the SDK's own native ads; resolved like ApiUrls' paths. */
public class AdUrls {
    public static final String NATIVE_AD_URL = "native";
}
