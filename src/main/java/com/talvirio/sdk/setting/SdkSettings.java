package com.talvirio.sdk.setting;

/**
 * Where the SDK's ad server is. The address is a setting, the system property
 * "talvirio.ad.server" (for example http://127.0.0.1:8089/); without it the SDK asks no server and
 * every placement stays without config.
 */
public class SdkSettings {
    public static final String SERVER_PROPERTY = "talvirio.ad.server";
    /** Why a banner wasn't asked for: its view is smaller than the ad. */
    public static String errorMessage = "have not enough space to show";

    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** The full address of an ad server path, or null when no server is set. */
    public static String url(String path) {
        String base = getServerUrl();
        return base == null ? null : base + path;
    }
}
