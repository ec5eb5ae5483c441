package network.api;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DecodeUrlInterceptor implements Interceptor {
    public static final DecodeUrlInterceptor INSTANCE = new DecodeUrlInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Percent-escapes are decoded before the request is rebuilt, so "a%2Fb" becomes "a/b" and
        // '+' becomes a space. A malformed escape such as "%zz" throws IllegalArgumentException.
        String decodedUrl =  URLDecoder.decode(chain.request().url().newBuilder().build().url().toString(), "UTF-8");
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        builder.url(decodedUrl);

        Response response = chain.proceed(
                builder.build());
        return response;
    }
}
