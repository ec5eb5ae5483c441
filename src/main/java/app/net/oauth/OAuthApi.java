/*
 * Declares two calls to fixed absolute endpoints, which Retrofit uses as given instead of the base
 * URL; both replies arrive as String text.
 */
package app.net.oauth;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OAuthApi {
   @GET("https://www.googleapis.com/oauth2/v2/userinfo")
   Call<String> fetchUserInfo(@Query("access_token") String accessToken);

   @POST("https://www.googleapis.com/oauth2/v4/token")
   Call<String> exchangeToken(@Body RequestBody body);
}
