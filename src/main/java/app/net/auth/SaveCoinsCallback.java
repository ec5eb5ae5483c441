/*
 * Chains two requests: from a reply it reads the token inside the body's data object and hands it,
 * with the openId, accessToken and timestamp given at construction, to helper.saveCoins along with
 * the same callback. An empty token or a transport failure goes straight to callback.onFailure.
 */
package app.net.auth;

import app.base.AppContext;
import android.text.TextUtils;

import network.api.ResultCallback;

    public class SaveCoinsCallback implements ResultCallback<String> {
        public final LoginNetHelper helper;
        public final String openId;
        public final String accessToken;
        public final long timestamp;
        public final ResultCallback callback;
        public SaveCoinsCallback(LoginNetHelper helper, String openId, String accessToken, long timestamp, ResultCallback callback) {
            this.helper = helper;
            this.openId = openId;
            this.accessToken = accessToken;
            this.timestamp = timestamp;
            this.callback = callback;
        }
        @Override
        public void onSuccess(retrofit2.Call<String> call, retrofit2.Response<String> response) {
            String dataStr = AppContext.getJsonString(response.body(), "data");
            String myData = AppContext.getJsonString(dataStr, "token");
            // A null or empty token takes the failure branch. callback is called without a null
            // check here and in onFailure, so it must be non-null.
            if (!TextUtils.isEmpty(myData)) {
                helper.saveCoins(openId, accessToken, timestamp, myData, callback);
            } else {
                // 错误回调
                callback.onFailure(call, new Exception("saveCoinsWithGetCoins get coin error!!"));
            }
        }
        @Override
        public void onFailure(retrofit2.Call<String> call, Throwable t) { callback.onFailure(call, t); }
    }
