/*
 * Enqueues Retrofit calls and screens each result before the caller's ResultCallback sees it. An
 * HTTP 200 whose String body has JSON code 10404 becomes a RefreshTokenInvalidException failure.
 * Non-JSON bodies and bodies that are not Strings pass through as success. A non-200 or
 * unsuccessful response becomes a failure that carries the HTTP code and message, and transport
 * errors are forwarded unchanged.
 */
package network.api;

import java.net.HttpURLConnection;
import androidx.annotation.NonNull;

import com.ralrilor.common.login.exception.RefreshTokenInvalidException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.json.JSONException;

public abstract class TokenCheckedCallback implements HttpConstants {

    /**
     * Each call passed to enqueue is appended here in order, duplicates included.
     */
    public List<retrofit2.Call> callbacks = new ArrayList<>();

    public  <T> void  enqueue(retrofit2.Call<T> call, ResultCallback<T> callback) {
        callbacks.add(call);
        call.enqueue(new retrofit2.Callback<T>() {

            @Override
            public void onResponse(@NonNull retrofit2.Call<T> call, @NonNull Response<T> response) {
                // request success
                if (response.raw().code() == HttpURLConnection.HTTP_OK && response.isSuccessful()) {

                    ///1.checkToken
                    if (response.body() instanceof String) {
                        // Only String bodies get the token check; a body already converted to
                        // another type skips it and goes straight to onSuccess.
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject((String) response.body());
                            int code = jsonObject.optInt("code");
                            if (code == 10404) {
                                callback.onFailure(call, new RefreshTokenInvalidException("RefreshToken 过期" + response.raw().message(), 10404));
                                return;
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed, and the call then still counts as a
                            // success.
                            e.printStackTrace();
                        }
                    }

                    ///2.callback
                    callback.onSuccess(call, response);
                } else {
                    // Example message: a 500 with message "Server Error" yields "500网络层请求失败Server
                    // Error".
                    callback.onFailure(call, new Throwable(response.raw().code() + "网络层请求失败" + response.raw().message()));
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<T> call, @NonNull Throwable t) {
                callback.onFailure(call, t);

            }
        });


    }


}
