/*
 * Base for API helpers that send Retrofit calls and read the server's JSON reply. The enqueue
 * methods record each call in pendingRequests for cancelAll and wrap it in an ApiResponseCallback,
 * which hands String bodies to handleResponse. handleResponse branches on the reply code: success,
 * expired token, invalid token or error. An expired token goes through refreshToken, which
 * re-sends the request through an AfterTokenCallback; the static retryCount, raised by refreshes
 * and reset by each success, stops refreshing after two refreshes without a success between them.
 * buildParams and buildSign prepare request bodies and signatures.
 */
package app.net.auth;

import app.base.AppContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.UserManager;
import app.data.bean.UserInfo;
import app.backup.sync.LoginManager;
import app.startup.AppConfig;
import network.api.HttpConstants;
import network.api.ResultCallback;
import app.network.login.LoginTokenClient;
import permission.overlay.HashUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

import org.json.JSONException;

public abstract class BaseApiRequest implements HttpConstants {
    /**
     * Filled by the three enqueue methods and walked by cancelAll.
     */
    public List<retrofit2.Call> pendingRequests = new ArrayList<>();
    public static final String TAG = "d0";

    /** Re-runs a request once the expired token has been refreshed. */
    public interface AfterTokenCallback {
        void execute();
    }

    /**
     * Throws JSONException when body is not a JSON object; ApiResponseCallback catches it and
     * reports a failure. callback may be null, and each branch checks it before use.
     */
    public static void handleResponse(BaseApiRequest request, retrofit2.Call call, retrofit2.Response response, String body, AfterTokenCallback afterTokenCallback, ResultCallback callback, boolean checkSign) throws JSONException {
        /*
         * code：
         *   0：请求成功
         *   10402：token过期
         *   10404：无效token，需重新登录
         *   其他：异常
         */
        JSONObject jsonObj = new JSONObject(body);
        // optInt yields 0 when code is missing or not a number, so a body such as {"msg":"x"}
        // takes the success branch.
        final int code = jsonObj.optInt("code");
        final String msg = jsonObj.optString("msg");

        if (code == 10402) { // token过期
            // With no replay, after two refreshes without a success, or with no refresh token, no
            // refresh starts and the failure is reported at once.
            if (replaysAfterRefresh(afterTokenCallback)) {
                // The original callback gets a result when afterTokenCallback sends the request
                // again after a successful refresh, or the failure of a refresh that fails.
                request.refreshToken(afterTokenCallback, call, callback);
            } else {
                if (callback != null) {
                    callback.onFailure(call, new Throwable(response.raw().code() + "token过期" + response.raw().message()));
                }
            }
        } else if (code == 10404) { // 无效token
            // An invalid token starts the logout on an IO thread; callback gets no call on this
            // path.
            LogoutTask logoutTask = new LogoutTask(request);
            com.blankj.utilcode.util.ThreadUtils.executeByIo(logoutTask);
        } else if (code == 0) {
            // A success clears the shared refresh counter so a later expiry can refresh again.
            retryCount = 0;

            if (checkSign) { // 是否要校验sign
                String sign = jsonObj.optString("sign");
                String data = jsonObj.optString("data");
                // A missing timestamp reads as 0 and is signed as "0"; a missing data field reads
                // as an empty string.
                long timestamp = jsonObj.optLong("timestamp");

                // 拼装成Map
                Map<String, String> signMap = new java.util.HashMap<>();
                signMap.put("data", data);
                signMap.put("timestamp", String.valueOf(timestamp));

                String newSign = "";
                // The current user is loaded into AppConfig.userInfo when it is not cached yet and
                // stays there for later calls; with no user at all newSign stays empty.
                if (AppConfig.userInfo != null
                        || (AppConfig.userInfo = UserManager.InstanceHolder.instance.findCurrent()) != null) {
                    // Client id, client secret, access token, data and timestamp are joined with
                    // underscores in that order and hashed; e.g. access token t, data {} and
                    // timestamp 5 give a string ending in _t_{}_5.
                    newSign = HashUtils.hash(String.format("%s_%s_%s_%s_%s",
                            "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", AppConfig.userInfo.accessToken,
                            TextUtils.isEmpty(signMap.get("data")) ? "" : signMap.get("data"),
                            TextUtils.isEmpty(signMap.get("timestamp")) ? "" : signMap.get("timestamp")).getBytes());
                }

                if (TextUtils.equals(newSign, sign)) {
                    if (callback != null) callback.onSuccess(call, response);
                } else {
                    if (callback != null) {
                        callback.onFailure(call, new Throwable(response.raw().code() + "sign校验未通过" + response.raw().message()));
                    }
                }
            } else {
                if (callback != null) callback.onSuccess(call, response);
            }
        } else { // 其他错误码
            if (callback != null) {
                callback.onFailure(call, new Throwable(code + "异常:" + msg));
            }
        }
    }

    /**
     * Sends with no replay and no sign check, so an expired token always ends in a failure report.
     */
    public <T> void enqueue(retrofit2.Call<T> call, ResultCallback<T> callback) {
        this.pendingRequests.add(call);
        call.enqueue(new ApiResponseCallback(this, null, callback, false));
    }

    /**
     * Like enqueue, but an expired token is refreshed and afterTokenCallback then re-sends the
     * request; a null afterTokenCallback behaves as enqueue.
     */
    public <T> void enqueueWithFallback(retrofit2.Call<T> call, ResultCallback<T> callback, @Nullable AfterTokenCallback afterTokenCallback) {
        this.pendingRequests.add(call);
        call.enqueue(new ApiResponseCallback(this, afterTokenCallback, callback, false));
    }

    /**
     * needSignCheck only takes effect for String bodies, where handleResponse verifies the sign of
     * a code-0 reply.
     */
    public <T> void enqueueWithOptions(retrofit2.Call<T> call, ResultCallback<T> callback, boolean needSignCheck, @Nullable AfterTokenCallback afterTokenCallback) {
        this.pendingRequests.add(call);
        call.enqueue(new ApiResponseCallback(this, afterTokenCallback, callback, needSignCheck));
    }

    /**
     * Adds language, region, locale, time zone and version keys to the caller's map, replacing
     * same-named entries, and returns the whole map as a JSON body.
     */
    public okhttp3.RequestBody buildParams(Map<String, String> params, boolean encodeData) {
        String regionCode = AppConfig.ipRegionCode;
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        String languageCode = AppConfig.languageCode;
        params.put("languageCode", languageCode);
        params.put("regionCode", regionCode);
        // Country comes first: a US English locale gives "US_en".
        params.put("locale", country + "_" + language);
        params.put("timeZone", TimeZone.getDefault().getID());

        params.put("version", AppConfig.versionName);
        params.put("versionCode", String.valueOf(AppContext.getVersionCode()));

        okhttp3.RequestBody requestBody = null;
        String jsonParam = null;
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // With encodeData, dataList and data are embedded as a parsed JSON array and
                // object instead of strings; filters and idList are always parsed, so idList
                // "[1,2]" becomes [1,2].
                if (encodeData && TextUtils.equals(entry.getKey(), "dataList")) {
                    org.json.JSONArray jsonArray = new org.json.JSONArray(entry.getValue());
                    json.put(entry.getKey(), jsonArray);
                } else if (encodeData && TextUtils.equals(entry.getKey(), "data")) {
                    JSONObject jsonObject = new JSONObject(entry.getValue());
                    json.put(entry.getKey(), jsonObject);
                } else if (TextUtils.equals(entry.getKey(), "filters")) {
                    org.json.JSONArray jsonArray = new org.json.JSONArray(entry.getValue());
                    json.put(entry.getKey(), jsonArray);
                } else if (TextUtils.equals(entry.getKey(), "idList")) {
                    org.json.JSONArray jsonArray = new org.json.JSONArray(entry.getValue());
                    json.put(entry.getKey(), jsonArray);
                } else {
                    // org.json removes a key whose value is null, so a null regionCode or
                    // languageCode is left out of the body.
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            jsonParam = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A value that fails to parse, such as idList "abc", leaves jsonParam null, so the method
        // returns null rather than a partial body.
        if (jsonParam != null) {
            requestBody = okhttp3.RequestBody.create(HttpConstants.jsonMediaType, jsonParam);
        }
        return requestBody;
    }

    /**
     * Refreshes the expired token and re-runs {@code afterTokenCallback} once a new access token arrives.
     * If the refresh fails, {@code callback} of the waiting {@code originalCall} gets the failure instead.
     */
    public final void refreshToken(@NonNull AfterTokenCallback afterTokenCallback, retrofit2.Call originalCall, ResultCallback callback) {
        // retryCount is static and shared by all requests. Once it exceeds 1, no further refresh
        // starts until a request succeeds again.
        if (retryCount > 1) return;
        // With no refresh token to be found the method returns without a request and without
        // calling callback.
        if (needsLogin()) {
            return;
        }
        // The lock covers only creating and starting the refresh request; its replies arrive
        // later, outside it.
        synchronized (BaseApiRequest.class) {
            LoginTokenClient loginTokenClient = new LoginTokenClient();
            // needsLogin has just made sure AppConfig.userInfo holds a non-empty refresh token.
            loginTokenClient.refreshTokenAsync(AppConfig.userInfo.refreshToken, new ResultCallback<String>() {
                @Override
                public void onSuccess(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                    // If this reply is not successful or has no body, nothing runs and retryCount
                    // stays as it is.
                    if (response.isSuccessful()) {
                        if (null != response.body()) {
                            String access_token = AppContext.getJsonString(response.body(), "access_token");
                            if (!TextUtils.isEmpty(access_token)) {
                                // The auth result is handled before execute, so the replayed
                                // request is built after it.
                                LoginManager.InstanceHolder.instance.handleAuthResult(response.body(), null);
                                if (afterTokenCallback != null) {
                                    afterTokenCallback.execute();
                                }
                            } else {
                                // A reply without an access token logs the user out instead of
                                // replaying.
                                LogoutTask logoutTask = new LogoutTask(BaseApiRequest.this);
                                com.blankj.utilcode.util.ThreadUtils.executeByIo(logoutTask);
                            }
                            // Raised for each refresh reply with a body, token or not: two such
                            // replies with no code-0 response between leave it at 2, so
                            // refreshToken returns at once and replaysAfterRefresh is false.
                            retryCount++;
                        }
                    }
                }

                // A failed refresh runs no replay; the original callback gets the failure in its place.
                @Override
                public void onFailure(retrofit2.Call<String> call, Throwable t) {
                    // Both must be set: a caller without a replay already had its expired-token
                    // failure reported, so it is not told twice.
                    if (afterTokenCallback != null && callback != null) callback.onFailure(originalCall, t);
                }
            });
        }
    }

    /**
     * True only when neither AppConfig.userInfo nor the stored current user has a refresh token;
     * if only the stored user has one, it is copied into AppConfig.userInfo as a side effect.
     */
    public static boolean needsLogin() {
        if (AppConfig.userInfo == null || TextUtils.isEmpty(AppConfig.userInfo.refreshToken)) {
            UserInfo userInfo = UserManager.InstanceHolder.instance.findCurrent();
            if (userInfo == null || TextUtils.isEmpty(userInfo.refreshToken)) {
                return true;
            } else {
                if (AppConfig.userInfo == null) {
                    AppConfig.userInfo = userInfo;
                } else {
                    AppConfig.userInfo.refreshToken = userInfo.refreshToken;
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shared by all instances and threads; raised by refresh replies and set back to 0 by each
     * code-0 response.
     */
    public static int retryCount = 0;

    /**
     * True when a request with an expired token is sent again after the refresh: it has a replay,
     * fewer than two refreshes ran since the last success, and a refresh token is at hand.
     */
    static boolean replaysAfterRefresh(AfterTokenCallback afterTokenCallback) {
        return afterTokenCallback != null && retryCount <= 1 && !needsLogin();
    }

    public void cancelAll() {
        try {
            if (pendingRequests != null) {
                for (retrofit2.Call call : pendingRequests) {
                    // An exception from any cancel ends the loop and is dropped, so the calls
                    // after it are not cancelled.
                    call.cancel();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty parts become empty strings, joined with underscores in parameter order and
     * hashed; e.g. a, b, null deviceToken, o, d and 1 hash "a_b__o_d_1". deviceToken fills the
     * access-token slot.
     */
    public static String buildSign(String clientId, String clientSecret, String deviceToken, String openId, String data, String timestamp) {
        Map<String, String> signMap = new java.util.HashMap<>();
        signMap.put("clientId", clientId);
        signMap.put("clientSecret", clientSecret);
        signMap.put("accessToken", deviceToken);
        signMap.put("openId", openId);
        signMap.put("data", data);
        signMap.put("timestamp", timestamp);
        // 计算参数的sign
        return HashUtils.hash(String.format("%s_%s_%s_%s_%s_%s",
                TextUtils.isEmpty(signMap.get("clientId")) ? "" : signMap.get("clientId"),
                TextUtils.isEmpty(signMap.get("clientSecret")) ? "" : signMap.get("clientSecret"),
                TextUtils.isEmpty(signMap.get("accessToken")) ? "" : signMap.get("accessToken"),
                TextUtils.isEmpty(signMap.get("openId")) ? "" : signMap.get("openId"),
                TextUtils.isEmpty(signMap.get("data")) ? "" : signMap.get("data"),
                TextUtils.isEmpty(signMap.get("timestamp")) ? "" : signMap.get("timestamp")).getBytes());
    }
}
