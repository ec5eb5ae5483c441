/*
 * Requests new tokens from the oauth/token endpoint using a refresh token. Both refresh methods
 * build the same form with the client credentials, grant_type refresh_token and the given token.
 * The async one hands the call to the inherited enqueue with a ResultCallback, while the sync one
 * blocks and parses the JSON itself. cancelRequests cancels the calls held in the inherited
 * callbacks collection.
 */
package app.network.login;

import java.net.HttpURLConnection;
import com.ralrilor.common.login.bean.pojo.NoxToken;

import network.api.ApiClient;
import network.api.ResultCallback;
import network.api.TokenCheckedCallback;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import permission.overlay.HashUtils;

import retrofit2.Call;

/**
 * 使用refresh_token刷新token
 */
public class LoginTokenClient extends TokenCheckedCallback {

    public LoginService loginService;

    public LoginTokenClient() {
        // The service is created once per client from the shared ApiClient Retrofit instance.
        loginService = ApiClient.getInstance().getRetrofit().create(LoginService.class);
    }


    public void refreshTokenAsync(String refreshToken, ResultCallback<String> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("client_id", HashUtils.CLIENT_ID);
        builder.add("client_secret", HashUtils.CLIENT_SECRET);
        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", refreshToken);
        RequestBody body = builder.build();

        enqueue(loginService.requestToken(body), callback);
    }

    public NoxToken refreshTokenSync(String refreshToken) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("client_id", HashUtils.CLIENT_ID);
        builder.add("client_secret", HashUtils.CLIENT_SECRET);
        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", refreshToken);
        RequestBody body = builder.build();
        try {
            // execute() blocks the calling thread; any exception, including JSON parsing errors,
            // is printed and ends in a null result.
            retrofit2.Response<String> response = loginService.requestToken(body).execute();
            if (response.isSuccessful()) {
                String responseStr = response.body();
                NoxToken token = new NoxToken();
                JSONObject json = new JSONObject(responseStr);
                // optInt returns 0 when "code" is absent, so a successful body with no code field
                // is treated as a valid token.
                int code = json.optInt("code");
                if (0 == code) {
                    token.setCode(0);
                    token.setAccess_token(json.optString("access_token"));
                    token.setOpenid(json.optString("openid"));
                    token.setRefresh_token(json.optString("refresh_token"));
                    token.setScope(json.optString("scope"));
                    token.setToken_type(json.optString("token_type"));
                    token.setExpires_in(json.optString("expires_in"));
                    return token;
                } else if (10404 == code) {
                    token.setCode(10404);
                    return token;
                }
            } else if (HttpURLConnection.HTTP_BAD_REQUEST == response.raw().code()) {
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    String errorJson = errorBody.string();
                    JSONObject json = new JSONObject(errorJson);
                    int code = json.optInt("code");
                    if(10404==code){
                        NoxToken token = new NoxToken();
                        token.setCode(10404);
                        return token;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cancelRequests() {
        try {
            if (callbacks != null) {
                // The catch wraps the whole loop, so an exception from one cancel stops the
                // remaining calls from being cancelled and is ignored.
                for (Call call : callbacks) {
                    call.cancel();
                }
            }
        } catch (Exception e) {
        }
    }

}
