package app.wallpaper.hd.core.common.network.http;

import network.api.DecodeUrlInterceptor;
import okhttp3.Interceptor;

/** The interceptor the shared clients put first: the app's DecodeUrlInterceptor (network.api.ApiClient uses it too). */
public final class ProxyInterceptor {
    public static final Interceptor INSTANCE = DecodeUrlInterceptor.INSTANCE;

    private ProxyInterceptor() {
    }
}
