package com.talvirio.sdk.core.util;

/** How long a request to the ad server may take, in seconds. */
public class RequestConfigs {
    private final int connectTimeout;
    private final int readTimeout;

    public RequestConfigs(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static RequestConfigs getDefault() {
        return new RequestConfigs(10, 15);
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
