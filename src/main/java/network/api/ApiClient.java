package network.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralrilor.common.login.bean.pojo.NoxToken;

import app.net.auth.AuthService.SignInterceptor;
import app.net.auth.LoginTask;
import app.network.converter.string.ScalarsConverterFactory;

import util.AsyncTaskRunner;

import i.k.l_2;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import l.a0;
import l.b0;
import l.d0;
import l.e0;
import l.f0;
import l.i0;
import l.j0;
import l.k0;
import l.x;
import l.z;

import o.y;

public class ApiClient {

    public d0 okHttpClient;
    public y retrofit;
    public volatile static ApiClient instance;

    public ApiClient() {

        //okhttp client
        d0.a_2 builder = new d0.a_2();
        a0 decodeUrl = DecodeUrlInterceptor.INSTANCE;
        l.o0.a_2 logginINterceptor = new l.o0.a_2(LogPrinter.INSTANCE);
        //打印body数据
        logginINterceptor.c = l.o0.a_2.a_3.BODY;
        builder.a(logginINterceptor);

        //解析url host path

        builder.a(decodeUrl);


        builder.b(30L, TimeUnit.SECONDS);
        builder.d(30L, TimeUnit.SECONDS);
        builder.e(30L, TimeUnit.SECONDS);
        okHttpClient = new d0(builder);
        //1. retrofit
        y.b_2 retrofitBuilder = new y.b_2();
        retrofitBuilder.a("https://auth.example/");
        retrofitBuilder.c(okHttpClient);
        //2. implement converter
        retrofitBuilder.d.add(new ScalarsConverterFactory());



        //3.工厂实现，一般使用Gson
        Gson gson = new Gson();


        retrofitBuilder.d.add(new o.e0.a.a_2(gson));
        //4. call adapter
        retrofitBuilder.e.add(new o.d0.a.f_2(null, false));
        retrofit = retrofitBuilder.b();

    }

    /**
     * Sends the request and inspects JSON bodies. On code 10402 it retries a POST with the current
     * token; on 10404 it starts a LoginTask. Subclasses must also be SignInterceptor, or the
     * LoginTask cast throws ClassCastException.
     */
    public static abstract class TokenAuthInterceptor implements a0 {

        public TokenAuthInterceptor() {
        }

        @Override
        public j0 intercept(a0.a_2 chain) throws IOException {
            f0 request = chain.request();
            // 原样重建请求后发出
            z url = request.b;
            String method = request.c;
            i0 requestBody = request.e_4;
            Map tags;
            if (request.f.isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                tags = i.k.f_2.z(request.f);
            }
            l.y.a_2 headersBuilder = request.d.e();
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            l.y headers = headersBuilder.d();
            Map immutableTags;
            // A non-empty tag map is copied into an unmodifiable map, so later changes to tags
            // cannot reach the sent request.
            if (tags.isEmpty()) {
                immutableTags = l_2.a;
            } else {
                immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
            }
            // The request is rebuilt from its own parts and sent unchanged.
            j0 response = chain.a(new f0(url, method, headers, requestBody, immutableTags));


            f0 newRequest;
            // Only when this check passes is the body read and inspected. Otherwise the response
            // is returned untouched.
            if (response.e_4 == 200 && response.h != null) {
                // The body can be read only once, so bodyString serves both the replacement body
                // and the JSON check.
                String bodyString = response.h.string();
                // With no content type, the rebuilt body is labelled
                // "application/json;charset=utf-8".
                b0 contentType = null != response.h && null != response.h.contentType() ? response.h.contentType() : b0.c("application/json;charset=utf-8");
                // body 已被读取, 用同样内容重建响应
                f0 responseRequest = response.b;
                e0 protocol = response.c;
                int responseCode = response.e_4;
                String message = response.d;
                x handshake = response.f;
                l.y.a_2 responseHeadersBuilder = response.g.e();
                j0 networkResponse = response.i_4;
                j0 cacheResponse = response.j;
                j0 priorResponse = response.k;
                long sentRequestAtMillis = response.l_3;
                long receivedResponseAtMillis = response.m;
                l.n0.g.c_2 exchange = response.n;
                k0 newBody = k0.create(bodyString, contentType);
                // These checks throw IllegalStateException out of intercept instead of building an
                // invalid response.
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
                l.y responseHeaders = responseHeadersBuilder.d();
                response = new j0(responseRequest, protocol, message, responseCode, handshake, responseHeaders, newBody,
                        networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
                n.c.b_2 json = null;
                try {
                    json = new n.c.b_2(bodyString);
                    int code = json.optInt("code");
                    if (code == 10402) {
                        System.out.println("\tRetrofitLog\t====\t10402\t" + request.b);
                        // Synchronising on this interceptor serialises token reads and retries
                        // across threads that share it.
                        synchronized (this) {
                            NoxToken currentToken = currentToken();
                            // A token counts only if its access_token is non-blank after trimming,
                            // so "  " is rejected.
                            if (currentToken != null && currentToken.getAccess_token() != null && currentToken.getAccess_token().trim().length() > 0) {
                                System.out.println("\tRetrofitLog\t====\tnewToken");
                                // 只有 POST 请求带新 token 重发
                                if ("GET".equals(request.c)) {
                                    newRequest = null;
                                } else if ("POST".equals(request.c)) {
                                    newRequest = rebuildRequest(request, currentToken);
                                } else {
                                    newRequest = null;
                                }
                                if (newRequest != null) {
                                    // The retry's response is returned without another 10402
                                    // check, so a request is retried at most once.
                                    j0 newResponse = chain.a(newRequest);
                                    return newResponse;
                                }
                            } else if (currentToken != null && currentToken.getCode() == 10404) {
                                AsyncTaskRunner.execute(
                                new LoginTask(
                                (SignInterceptor) this));
                            }
                        }
                    } else if (code == 10404) {
                        // 10404: RefreshToken 过期
                        AsyncTaskRunner.execute(new LoginTask((SignInterceptor) this));
                    }
                } catch (JsonParseException exception) {
                    exception.printStackTrace();
                }

            }
            // Callers get the rebuilt original response whenever no retry happened, including for
            // codes 10402 and 10404.
            return response;
        }

        /**
         * Returning null skips the retry, and the original response is returned.
         */
        public abstract f0 rebuildRequest(f0 request, NoxToken newToken);

        /**
         * May return null, in which case neither a retry nor a LoginTask happens.
         */
        public abstract NoxToken currentToken();
    }
}
