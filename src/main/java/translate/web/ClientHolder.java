package translate.web;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The HTTP client of the translator. When the backend stand-in runs on this machine
 * ("backend.url" set), requests to the translation hosts go to it instead.
 */
public class ClientHolder {
    public static final ClientHolder instance = new ClientHolder();

    public final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                Request request = chain.request();
                String backend = System.getProperty("backend.url");
                if (backend != null && !backend.isEmpty()) {
                    HttpUrl target = HttpUrl.get(backend);
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
                }
                return chain.proceed(request);
            })
            .build();
}
