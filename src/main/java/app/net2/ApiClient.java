package app.net2;

import app.net.convert.PlainTextConverterFactory;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
   public static volatile ApiClient instance;
   public Retrofit retrofit;

   public ApiClient() {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      DecodingInterceptor interceptor = DecodingInterceptor.INSTANCE;
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(NoOpLogger.INSTANCE);

      loggingInterceptor.c = HttpLoggingInterceptor.Level.BODY;

      builder.a(loggingInterceptor).a(interceptor);

      TimeUnit unit = TimeUnit.SECONDS;
      builder.b(30L, unit);
      builder.d(30L, unit);
      builder.e(30L, unit);
      OkHttpClient client = new OkHttpClient(builder);
      Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
      retrofitBuilder.baseUrl("http://api.example:2080/");
      retrofitBuilder.client(client);
      retrofitBuilder.d.add(new PlainTextConverterFactory());
      Gson gson = new Gson();
      retrofitBuilder.d.add(new GsonConverterFactory(gson));
      retrofitBuilder.e.add(new o.d0.a.f_2(null, false));
      this.retrofit = retrofitBuilder.build();
   }
}
