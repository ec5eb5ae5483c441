package network.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DecodeUrlInterceptor implements Interceptor {
    public static final DecodeUrlInterceptor INSTANCE = new DecodeUrlInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request is rebuilt with its URL as sent, percent-escapes kept, so "a%2Fb" stays one
        // path segment, "x%26y" one query value and '+' a plus.
        String url = chain.request().url().newBuilder().build().url().toString();
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        builder.url(url);

        Response response = chain.proceed(
                builder.build());
        return response;
    }
}
