package app.wallpaper.hd.core.common.network.http;

import okhttp3.OkHttpClient;

/** The OkHttp client that image loading shares (MyAppGlideModule builds it on first use). */
public class HttpClientHolder {
    public static OkHttpClient client;
}
