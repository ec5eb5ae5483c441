/*
 * Builds the shared OkHttp client and Retrofit instance for the auth backend, and defines an
 * abstract interceptor that reacts to a "code" field in JSON response bodies. getInstance compares
 * the host returned by ApiUrls.host with the current Retrofit base URL and rebuilds the whole
 * client when they differ, so callers after a host switch get the new base URL. Each request
 * passes the logging interceptor first and then DecodeUrlInterceptor. Connect, read and write
 * timeouts are 30 seconds each. TokenAuthInterceptor subclasses supply the current token and a way
 * to rebuild a request with it. On code 10402 a POST is resent once with that token, and on code
 * 10404 a LoginTask is started.
 */
package network.api;

import java.net.HttpURLConnection;
import com.google.gson.Gson;
import com.ralrilor.common.login.bean.pojo.NoxToken;

import app.net.auth.AuthService.SignInterceptor;
import app.net.auth.LoginTask;
import app.network.converter.string.ScalarsConverterFactory;

import lib.util.AsyncTaskRunner;

import kotlin.collections.MapsKt;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Handshake;
import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * Both are set once per construction; a host change replaces the whole ApiClient instead of
     * changing these fields.
     */
    public OkHttpClient okHttpClient;
    public Retrofit retrofit;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed client to
     * other threads.
     */
    public volatile static ApiClient instance;

    /** The client, built again when the backend's host (ApiUrls.host) has changed since. */
    public static ApiClient getInstance() {
        // The host is read on every call and compared as an exact string with the parsed base URL,
        // so any textual difference from that parsed form counts as a host change and builds a new
        // client.
        String host = app.net.ApiUrls.host("https://auth.example/");
        if (instance == null || !host.equals(instance.retrofit.baseUrl().toString())) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock so that two threads that both saw a stale host
                // build only one replacement.
                if (instance == null || !host.equals(instance.retrofit.baseUrl().toString())) {
                    instance = new ApiClient();
                }
            }
        }
        // Callers that keep an older instance after a host change still send to the old base URL.
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public ApiClient() {

        //okhttp client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Interceptor decodeUrl = DecodeUrlInterceptor.INSTANCE;
        okhttp3.logging.HttpLoggingInterceptor logginINterceptor = new okhttp3.logging.HttpLoggingInterceptor(LogPrinter.INSTANCE);
        //打印body数据
        logginINterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order added, so the logger sees each request before
        // DecodeUrlInterceptor rebuilds it.
        builder.addInterceptor(logginINterceptor);

        //解析url host path

        builder.addInterceptor(decodeUrl);


        // Each timeout applies separately to its phase of the call, not to the call as a whole.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        okHttpClient = builder.build();
        //1. retrofit
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // This base URL is what getInstance later compares against ApiUrls.host to detect a host
        // change.
        retrofitBuilder.baseUrl(app.net.ApiUrls.host("https://auth.example/"));
        retrofitBuilder.client(okHttpClient);
        //2. implement converter
        retrofitBuilder.addConverterFactory(new ScalarsConverterFactory());



        //3.工厂实现，一般使用Gson
        Gson gson = new Gson();


        // Retrofit tries converter factories in the order they were added, so the scalars factory
        // gets the first chance at each type and Gson handles the types it declines.
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        //4. call adapter
        retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        // Lets service interfaces return RxJava 2 types as well as plain Call objects.
        retrofit = retrofitBuilder.build();

    }

    /**
     * Subclasses provide currentToken and rebuildRequest. The LoginTask paths cast this
     * interceptor to SignInterceptor, so only subclasses that are SignInterceptor can take those
     * paths without a ClassCastException.
     */
    public static abstract class TokenAuthInterceptor implements Interceptor {

        public TokenAuthInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // 原样重建请求后发出
            HttpUrl url = request.url();
            String method = request.method();
            RequestBody requestBody = request.body();
            okhttp3.Headers.Builder headersBuilder = request.headers().newBuilder();
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            okhttp3.Headers headers = headersBuilder.build();
            // The request is rebuilt from its own parts (newBuilder keeps its tags) and sent unchanged.
            Response response = chain.proceed(request.newBuilder().url(url).method(method, requestBody).headers(headers).build());


            Request newRequest;
            // Only an HTTP 200 with a body is inspected; any other response is returned exactly as
            // received.
            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                // string() consumes the body. This is why the response is rebuilt below around a
                // new body holding the same text; without that step the caller would receive a
                // body that has already been read.
                String bodyString = response.body().string();
                // Falls back to JSON in UTF-8 when the body declares no content type.
                MediaType contentType = null != response.body() && null != response.body().contentType() ? response.body().contentType() : MediaType.get("application/json;charset=utf-8");
                // body 已被读取, 用同样内容重建响应
                Request responseRequest = response.request();
                Protocol protocol = response.protocol();
                int responseCode = response.code();
                String message = response.message();
                Handshake handshake = response.handshake();
                okhttp3.Headers.Builder responseHeadersBuilder = response.headers().newBuilder();
                Response networkResponse = response.networkResponse();
                Response cacheResponse = response.cacheResponse();
                Response priorResponse = response.priorResponse();
                long sentRequestAtMillis = response.sentRequestAtMillis();
                long receivedResponseAtMillis = response.receivedResponseAtMillis();
                ResponseBody newBody = ResponseBody.create(contentType, bodyString);
                if (responseCode < 0) {
                    throw new IllegalStateException("code < 0: " + responseCode);
                }
                if (responseRequest == null) {
                    throw new IllegalStateException("request == null");
                }
                if (protocol == null) {
                    throw new IllegalStateException("protocol == null");
                }
                if (message == null) {
                    throw new IllegalStateException("message == null");
                }
                okhttp3.Headers responseHeaders = responseHeadersBuilder.build();
                // The rebuilt response keeps every field of the original except the body, so
                // callers cannot tell it was replaced.
                response = response.newBuilder().request(responseRequest).protocol(protocol).message(message).code(responseCode)
                        .handshake(handshake).headers(responseHeaders).body(newBody).networkResponse(networkResponse)
                        .cacheResponse(cacheResponse).priorResponse(priorResponse).sentRequestAtMillis(sentRequestAtMillis)
                        .receivedResponseAtMillis(receivedResponseAtMillis).build();
                org.json.JSONObject json = null;
                try {
                    json = new org.json.JSONObject(bodyString);
                    // optInt returns 0 when "code" is missing or not numeric, so such bodies take
                    // neither branch and the rebuilt response is returned.
                    int code = json.optInt("code");
                    if (code == 10402) {
                        System.out.println("\tRetrofitLog\t====\t10402\t" + request.url());
                        // Synchronized on this interceptor, so concurrent calls that hit code
                        // 10402 read the token and retry one at a time.
                        synchronized (this) {
                            NoxToken currentToken = currentToken();
                            // A token with a non-blank access token allows a retry. A null token
                            // or a blank access token skips the retry and falls through to the
                            // check of the token's own code.
                            if (currentToken != null && currentToken.getAccess_token() != null && currentToken.getAccess_token().trim().length() > 0) {
                                System.out.println("\tRetrofitLog\t====\tnewToken");
                                // 只有 POST 请求带新 token 重发
                                if ("GET".equals(request.method())) {
                                    newRequest = null;
                                } else if ("POST".equals(request.method())) {
                                    newRequest = rebuildRequest(request, currentToken);
                                } else {
                                    newRequest = null;
                                }
                                // The retry's response is returned directly and is not checked for
                                // 10402 again; for GET and other methods the original response is
                                // returned.
                                if (newRequest != null) {
                                    Response newResponse = chain.proceed(newRequest);
                                    return newResponse;
                                }
                            } else if (currentToken != null && currentToken.getCode() == 10404) {
                                // Reached only when there is no usable access token but the stored
                                // token carries code 10404. The LoginTask runs asynchronously and
                                // the original response is still returned at once.
                                AsyncTaskRunner.execute(
                                new LoginTask(
                                (SignInterceptor) this));
                            }
                        }
                    } else if (code == 10404) {
                        // 10404: RefreshToken 过期
                        AsyncTaskRunner.execute(new LoginTask((SignInterceptor) this));
                    }
                } catch (org.json.JSONException exception) {
                    // A body that is not a JSON object is only printed; the rebuilt response is
                    // returned unchanged.
                    exception.printStackTrace();
                }

            }
            return response;
        }

        /**
         * Must return a request that carries newToken. It is called only for POST, while this
         * interceptor's lock is held.
         */
        public abstract Request rebuildRequest(Request request, NoxToken newToken);

        /**
         * May return null; a null token, or one with a blank access token, prevents the retry.
         */
        public abstract NoxToken currentToken();
    }
}
