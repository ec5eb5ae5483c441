package com.talvirio.sdk.setting.api;

/** The ad server's paths; a task resolves them against the server address SdkSettings holds. */
public class ApiUrls {
    public static String bannerUrl = "banner";
}
