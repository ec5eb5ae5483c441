package com.talvirio.sdk.common.context;

/** The app's key and token with the ad server, set once at SDK start. */
public class AppInfo {
    private final String appkey;
    private final String token;

    public AppInfo(String appkey, String token) {
        this.appkey = appkey;
        this.token = token;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getToken() {
        return token;
    }
}
