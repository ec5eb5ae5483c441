/*
 * Application interceptor that sends each request on with its URL re-parsed from a string.
 * ApiClient installs the shared instance after the logging interceptor.
 */
package app.net2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DecodingInterceptor implements Interceptor {
   public static final DecodingInterceptor INSTANCE = new DecodingInterceptor();

   // Sends the request on with its URL as built, percent-escapes kept.
   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      // The HttpUrl goes through newBuilder().build() and toString(), and builder.url(String)
      // parses it back.
      String url = chain.request().url().newBuilder().build().url().toString();
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();
      builder.url(url);
      return chain.proceed(builder.build());
   }
}
