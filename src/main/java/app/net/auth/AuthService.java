package app.net.auth;

import com.ralrilor.common.login.bean.pojo.NoxToken;

import app.startup.AppConfig;
import network.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/** Signing of the backend's requests with the user's token. */
public class AuthService {

    /**
     * After a 10402 (token expired) reply, sends a JSON POST again with the access token the user
     * holds now; on 10404 the user is signed out (LoginTask).
     */
    public static class SignInterceptor extends ApiClient.TokenAuthInterceptor {
        @Override
        public NoxToken currentToken() {
            if (AppConfig.userInfo == null) return null;
            NoxToken token = new NoxToken();
            token.setAccess_token(AppConfig.userInfo.accessToken);
            token.setRefresh_token(AppConfig.userInfo.refreshToken);
            token.setOpenid(AppConfig.userInfo.openId);
            return token;
        }

        @Override
        public Request rebuildRequest(Request request, NoxToken newToken) {
            RequestBody body = request.body();
            if (body == null) return null;
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                JSONObject json = new JSONObject(buffer.readUtf8());
                json.put("accessToken", newToken.getAccess_token());
                return request.newBuilder().post(RequestBody.create(body.contentType(), json.toString())).build();
            } catch (IOException | JSONException e) {
                return null;
            }
        }
    }
}
