/*
 * Builds the Retrofit stack that the network classes share through the static instance field. It
 * sets up an OkHttp client with two interceptors and 30-second connect, read and write timeouts,
 * then adds converters for String text and Gson and an RxJava2 call adapter.
 */
package app.net2;

import app.net.convert.PlainTextConverterFactory;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
   /**
    * Volatile, so the double-checked creation in OAuthClient publishes a fully constructed client.
    */
   public static volatile ApiClient instance;
   public Retrofit retrofit;

   public ApiClient() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      DecodingInterceptor interceptor = DecodingInterceptor.INSTANCE;
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(NoOpLogger.INSTANCE);

      // BODY level reads full request and response bodies, and each resulting line goes to
      // NoOpLogger.
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

      // Application interceptors run in the order they are added, so the logging interceptor sees
      // each request before DecodingInterceptor rebuilds its URL.
      builder.addInterceptor(loggingInterceptor).addInterceptor(interceptor);

      TimeUnit unit = TimeUnit.SECONDS;
      builder.connectTimeout(30L, unit);
      builder.readTimeout(30L, unit);
      builder.writeTimeout(30L, unit);
      OkHttpClient client = builder.build();
      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      retrofitBuilder.baseUrl(app.net.ApiUrls.host("http://api.example:2080/"));
      retrofitBuilder.client(client);
      // Order matters here. Retrofit asks converter factories in order, so String bodies stay raw
      // text and only other types reach Gson.
      retrofitBuilder.addConverterFactory(new PlainTextConverterFactory());
      Gson gson = new Gson();
      retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
      retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
      this.retrofit = retrofitBuilder.build();
   }
}
