package app.net.auth;

import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;
import com.prisanex.background.hd.notice.bean.SystemNoticeBean;
import com.prisanex.background.hd.common.bean.OssAccessToken;
import com.prisanex.background.hd.common.bean.SignInTaskBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.discover.model.UserFollowsDramas;
import com.prisanex.background.hd.usercenter.login.bean.CheckStatusResponse;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.net.ApiCallback;
import app.net.ApiUrls;
import app.startup.AppConfig;
import network.api.ApiClient;
import network.api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's client of its backend: one method per request the screens and managers make. Each
 * builds a JSON body of the client parameters (BaseApiRequest.buildParams), the user's openId and
 * accessToken and the request's own values, posts it to its path in ApiUrls and hands the reply to
 * the callback; a reply with code 10402 refreshes the token first and then sends the request again.
 */
public class LoginNetHelper extends BaseApiRequest {
    /** The endpoints; both names are used by callers. */
    public final ApiService api;
    public final ApiService apiService;

    public LoginNetHelper() {
        // Each call goes to the service of ApiClient's current Retrofit, so that a helper kept from
        // before the backend's host was set (ApiUrls.host, the start) still reaches that host.
        api = (ApiService) java.lang.reflect.Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                new Class<?>[]{ApiService.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(ApiClient.getInstance().getRetrofit().create(ApiService.class), args);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        apiService = api;
    }

    /** Body of the client parameters, the user and the given name/value pairs (null values left out). */
    public RequestBody body(String openId, String accessToken, Object... pairs) {
        if (AppConfig.userInfo != null && openId != null && openId.equals(AppConfig.userInfo.openId)) {
            accessToken = AppConfig.userInfo.accessToken; // the signed-in user's current token
        }
        HashMap<String, String> params = new HashMap<>();
        if (openId != null) params.put("openId", openId);
        if (accessToken != null) params.put("accessToken", accessToken);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) params.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
        }
        return buildParams(params, false);
    }

    /** Body for the signed-in user (AppConfig.userInfo), or for no user when signed out. */
    public RequestBody userBody(Object... pairs) {
        return AppConfig.userInfo == null ? body(null, null, pairs)
                : body(AppConfig.userInfo.openId, AppConfig.userInfo.accessToken, pairs);
    }

    /**
     * Sends the call; after a token refresh (code 10402) the call is made again, so that its body
     * carries the new token.
     */
    private <T> void send(Supplier<Call<T>> call, ResultCallback<T> callback) {
        enqueueWithFallback(call.get(), callback, () -> send(call, callback));
    }

    private <T> void send(Supplier<Call<T>> call, Callback<T> callback) {
        send(call.get(), callback);
    }

    private <T> void send(Call<T> call, Callback<T> callback) {
        pendingRequests.add(call);
        call.enqueue(callback);
    }

    /** Sends the call as is; the callback gets Retrofit's reply. */
    public <T> void enqueue(Call<T> call, Callback<T> callback) {
        send(call, callback);
    }

    // ---- lists ----

    /** First page of the wallpaper list; {@code flagId} "" or "0" starts at the top. */
    public void requestDataList(String flagId, int type, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.WALLPAPER_LIST, userBody("flagId", flagId, "type", type)), callback);
    }

    /** The page after {@code flagId} (the flagId the previous page returned). */
    public void requestMoreDataList(String flagId, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.WALLPAPER_LIST, userBody("flagId", flagId)), callback);
    }

    public void getRecommendList(String flagId, Callback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.RECOMMEND_LIST, userBody("flagId", flagId)), callback);
    }

    public void getFlagList(String flagId, int type, Callback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.WALLPAPER_LIST, userBody("flagId", flagId, "type", type)), callback);
    }

    public void loadLiveList(String typeCode, String maxCursor, String minCursor, ApiCallback callback) {
        send(() -> api.mainData(ApiUrls.LIVE_FEED,
                userBody("typeCode", typeCode, "maxCursor", maxCursor, "minCursor", minCursor)), new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> c, Response<MainDataBean> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<MainDataBean> c, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /** The user's collected wallpapers of one kind (0 static, 1 live, 2 4D). */
    public void requestCollectList(String flagId, int type, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.COLLECT_LIST, userBody("flagId", flagId, "type", type)), callback);
    }

    public void requestFavouriteList(String flagId, int type, ResultCallback<DataListResponse> callback) {
        requestCollectList(flagId, type, callback);
    }

    public void requestPublishList(String flagId, Callback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.PUBLISH_LIST, userBody("flagId", flagId)), callback);
    }

    public void loadPublishList(String flagId, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.PUBLISH_LIST, userBody("flagId", flagId)), callback);
    }

    public void requestUnPublishCount(String openId, String token, Callback<String> callback) {
        send(() -> api.post(ApiUrls.UNPUBLISHED_COUNT, body(openId, token)), callback);
    }

    /** Unlocked live wallpapers (the unlock tab's dynamic list). */
    public void loadUnlockedLiveList(String flagId, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.UNLOCK_LIST, userBody("flagId", flagId, "type", 1)), callback);
    }

    /** Unlocked static wallpapers (the unlock tab's normal list). */
    public void loadUnlockedStaticList(String flagId, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.UNLOCK_LIST, userBody("flagId", flagId, "type", 0)), callback);
    }

    public void getFollowedDramas(String token, String openId, int size, String flagId,
                                  ResultCallback<UserFollowsDramas> callback) {
        send(() -> api.followedDramas(body(openId, token, "size", size, "flagId", flagId)), callback);
    }

    public void getTaskList(String openId, String token, ResultCallback<SignInTaskBean> callback) {
        send(() -> api.taskList(body(openId, token)), callback);
    }

    // ---- status of wallpapers for the user ----

    public void checkStatus(String openId, String token, Object ids, ResultCallback<CheckStatusResponse> callback) {
        send(() -> api.status(ApiUrls.STATUS, body(openId, token, "ids", idList(ids))), callback);
    }

    /** The call itself, for a worker thread that executes it. */
    public Call<CheckStatusResponse> checkStatus(String openId, String token, Object ids) {
        return api.status(ApiUrls.STATUS, body(openId, token, "ids", idList(ids)));
    }

    public void checkWallpaperStatus(String openId, String token, Object ids, ResultCallback<CheckStatusResponse> callback) {
        checkStatus(openId, token, ids, callback);
    }

    public void fetchRecommend(String token, String openId, Object ids, ResultCallback<CheckStatusResponse> callback) {
        checkStatus(openId, token, ids, callback);
    }

    public void checkSubscribeStatus(String openId, String token, String[] dramaIds, ResultCallback<CheckStatusResponse> callback) {
        send(() -> api.status(ApiUrls.STATUS, body(openId, token, "ids", idList(dramaIds), "type", "drama")), callback);
    }

    /** Follows ("2") or unfollows ("0") a drama. */
    public void changeSubscribeStatus(String openId, String token, String dramaId, String status, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.DRAMA_FOLLOW, body(openId, token, "dramaId", dramaId, "status", status)), callback);
    }

    public void updateDramaFollow(String token, String openId, String dramaId, String status, ResultCallback<String> callback) {
        changeSubscribeStatus(openId, token, dramaId, status, callback);
    }

    // ---- account ----

    public void getUserInfo(String token, String openId, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.USER_INFO, body(openId, token)), callback);
    }

    public void updateNickName(String openId, String token, String nickName, String avatar, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.NICKNAME, body(openId, token, "nickName", nickName, "avatar", avatar)), callback);
    }

    /** Uploads the picture at {@code path} as the user's avatar (the file's bytes, base64, in "avatar"). */
    public void uploadAvatarFile(String openId, String token, String name, String path, ResultCallback<String> callback) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
            send(() -> api.post(ApiUrls.AVATAR, body(openId, token, "name", name != null ? name : new File(path).getName(),
                    "avatar", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP))), callback);
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
    }

    public void signIn(String openId, String token, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.SIGN_IN, body(openId, token)), callback);
    }

    public void querySignInStatus(String openId, String token, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.SIGN_IN_STATUS, body(openId, token)), callback);
    }

    public void queryCoins(String token, String openId, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.COINS_QUERY, body(openId, token)), callback);
    }

    /** Adds {@code coins} to the user's coins with the save token that queryCoins returned. */
    public void saveCoins(String openId, String token, long coins, String saveToken, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.COINS_SAVE, body(openId, token, "coins", coins, "saveToken", saveToken)), callback);
    }

    /** Spends {@code type} (the price) coins on wallpaper {@code uid}. */
    public void unlock(String token, String openId, String type, String uid, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.UNLOCK, body(openId, token, "type", type, "wuid", uid)), callback);
    }

    public void verifyPurchase(String openId, String token, String sku, String orderId, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.PURCHASE_VERIFY, body(openId, token, "sku", sku, "orderId", orderId)), callback);
    }

    public void checkSubscription(String openId, String token, String sku, String orderId, ResultCallback<String> callback) {
        verifyPurchase(openId, token, sku, orderId, callback);
    }

    public void verifyInAppPurchase(String openId, String token, String sku, String purchaseToken, ResultCallback<String> callback) {
        verifyPurchase(openId, token, sku, purchaseToken, callback);
    }

    public void verifySubsPurchase(String openId, String token, String sku, String purchaseToken, ResultCallback<String> callback) {
        verifyPurchase(openId, token, sku, purchaseToken, callback);
    }

    // ---- backup and sync of the user's data ----

    public String buildPurchaseData(String purchaseType, String uid, boolean encode) {
        return userData("wallPaperType", purchaseType, uid);
    }

    public String buildReportData(String resourceType, String uid, boolean encode) {
        return userData("resourceType", resourceType, uid);
    }

    private static String userData(String typeKey, String type, String uid) {
        try {
            return new JSONObject().put(typeKey, type).put("wuid", uid).put("createTime", System.currentTimeMillis()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void uploadUserData(Map<String, String> params, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.BACKUP_UPLOAD, buildParams(new HashMap<>(params), true)), callback);
    }

    /** Uploads rows of the user's data ("dataList", a JSON array). */
    public void upload(Map<String, Object> params, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.BACKUP_UPLOAD, buildParams(strings(params), true)), callback);
    }

    /** Pages the user's backed-up rows of one "dataType". */
    public void request(Map<String, Object> params, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.BACKUP_LIST, buildParams(strings(params), false)), callback);
    }

    public RequestBody postForm(Map<String, String> params, boolean encode) {
        return buildParams(params, encode);
    }

    public void registerToken(RequestBody body) {
        send(() -> api.post(ApiUrls.REGISTER_TOKEN, body), (ResultCallback<String>) null);
    }

    // ---- publishing ----

    public void publishWallpaper(String openId, String token, String payload, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.PUBLISH, body(openId, token, "data", payload)), callback);
    }

    public void uploadPublishInfo(String openId, String token, String json, ResultCallback<String> callback) {
        publishWallpaper(openId, token, json, callback);
    }

    /** Temporary upload credentials for the OSS bucket of the user's works. */
    public void fetchOssToken(String openId, String token, ResultCallback<OssAccessToken> callback) {
        send(() -> api.postOssToken(body(openId, token)), callback);
    }

    public HashMap<String, String> signRequest(String openId, String accessToken, long timestamp) {
        return signed(accessToken, openId, timestamp, "");
    }

    public RequestBody buildRequestBody(Map<String, String> params, boolean encode) {
        return buildParams(params, encode);
    }

    // ---- comments, votes, reports ----

    /**
     * A page of the comments on a drama, episode or wallpaper ({@code groupId}); {@code pageToken}
     * is the offset the previous page returned.
     */
    public void loadComments(String groupId, String topicId, int type, String particularId, String pageToken,
                             String openId, String token, boolean requestTopic, ResultCallback<CommentList> callback) {
        send(() -> api.comments(ApiUrls.COMMENT_LIST, body(openId, token, "wuid", groupId, "topicId", topicId,
                "type", type, "particularId", particularId, "extra", pageToken)), callback);
    }

    public void loadWishComments(String appId, Object openFeeds, String type, String extra, ResultCallback<CommentList> callback) {
        send(() -> api.comments(ApiUrls.COMMENT_LIST, userBody("wuid", type, "appId", appId, "extra", extra)), callback);
    }

    /** Posts {@code text} on {@code groupId}, as a reply when {@code parentId} is a comment. */
    public void publishComment(String groupId, String parentId, int type, String text, String token, String openId,
                               ResultCallback<PublishCommentBean> callback) {
        send(() -> api.publishComment(body(openId, token, "wuid", groupId, "content", text, "parentId", parentId,
                "type", type)), callback);
    }

    public void publishTopicComment(String openId, String token, String parentId, String text,
                                    ResultCallback<PublishCommentBean> callback) {
        send(() -> api.publishComment(body(openId, token, "wuid", parentId, "parentId", parentId, "content", text)), callback);
    }

    public void publishWishComment(String openId, String token, String topic, String title, String text,
                                   ResultCallback<PublishCommentBean> callback) {
        send(() -> api.publishComment(body(openId, token, "wuid", topic, "title", title, "content", text)), callback);
    }

    // ---- notices ----

    public void requestCommentNotices(String pageToken, String size, String openId, String token,
                                      ResultCallback<InfoNoticeResponse> callback) {
        send(() -> api.infoNotices(ApiUrls.NOTICE_COMMENT, body(openId, token, "pageToken", pageToken, "size", size)), callback);
    }

    public void loadLikeNotices(Object dragFlag, String pageToken, String size, String openId, String token,
                                ResultCallback<InfoNoticeResponse> callback) {
        send(() -> api.infoNotices(ApiUrls.NOTICE_LIKE, body(openId, token, "pageToken", pageToken, "size", size)), callback);
    }

    public void loadSystemNotices(String pageToken, String size, String openId, String token,
                                  ResultCallback<SystemNoticeBean> callback) {
        send(() -> api.systemNotices(body(openId, token, "pageToken", pageToken, "size", size)), callback);
    }

    /** The unread counts of the messages tab: data {like, comment, system}. */
    public void loadNoticeCount(String openId, String token, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.NOTICE_COUNT, body(openId, token)), callback);
    }

    public void likeComment(String commentId, boolean like, String token, String openId, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.COMMENT_LIKE, body(openId, token, "commentId", commentId, "like", like)), callback);
    }

    public void likeWishComment(String commentId, boolean like, String token, String openId, ResultCallback<String> callback) {
        likeComment(commentId, like, token, openId, callback);
    }

    public void voteAsync(String token, String openId, String uid, String type, String state, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.VOTE, body(openId, token, "wuid", uid, "type", type, "state", state)), callback);
    }

    public void reportComment(String openId, String token, String commentId, int reason, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.REPORT, body(openId, token, "commentId", commentId, "reason", reason)), callback);
    }

    public void reportContent(String openId, String token, String uid, int reason, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.REPORT, body(openId, token, "wuid", uid, "reason", reason)), callback);
    }

    // ---- signed bodies that callers build themselves ----

    /** Parameters of a signed request: openId, accessToken, timestamp, data and their sign. */
    public HashMap<String, String> buildParams(String accessToken, String openId, long timestamp) {
        return signed(accessToken, openId, timestamp, "");
    }

    public HashMap<String, String> buildRequestParams(String openId, String accessToken, long timestamp, String data) {
        return signed(accessToken, openId, timestamp, data);
    }

    public HashMap<String, String> buildRequestJson(String openId, String accessToken, long timestamp, String data) {
        return signed(accessToken, openId, timestamp, data);
    }

    public HashMap<String, String> buildRequestContent(String accessToken, String openId, long timestamp, String data) {
        return signed(accessToken, openId, timestamp, data);
    }

    public HashMap<String, String> buildSignedParams(String openId, String accessToken, long timestamp, String data) {
        return signed(accessToken, openId, timestamp, data);
    }

    public HashMap<String, String> wrapParams(String openId, String accessToken, long timestamp, String data) {
        return signed(accessToken, openId, timestamp, data);
    }

    private static HashMap<String, String> signed(String accessToken, String openId, long timestamp, String data) {
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("data", data);
        params.put("sign", buildSign("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", accessToken, openId, data,
                String.valueOf(timestamp)));
        return params;
    }

    public RequestBody createRequestBody(Map<String, String> params, boolean encode) {
        return buildParams(params, encode);
    }

    public RequestBody createBody(Map<String, String> params, boolean encode) {
        return buildParams(params, encode);
    }

    public <T> void enqueue(Call<T> call, ResultCallback<T> callback, boolean needSignCheck, AfterTokenCallback afterToken) {
        enqueueWithOptions(call, callback, needSignCheck, afterToken);
    }

    /** Reports where the install came from (the referrer's fbc and fbclid). */
    public void sendReport(String token, String openId, String fbc, String fbclid, String packageName,
                           ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.REPORT, body(openId, token, "fbc", fbc, "fbclid", fbclid, "packageName", packageName)), callback);
    }

    /** Reports the user's first anime video play; the listener hears whether the server took it. */
    public void reportFirstVideoPlay(FirstPlayListener listener) {
        send(() -> api.post(ApiUrls.REPORT, userBody("event", "first_video_play")), new ResultCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, Response<String> response) {
                listener.onResult(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onResult(false);
            }
        });
    }

    public interface FirstPlayListener {
        void onResult(boolean reported);
    }

    public RequestBody createSearchBody(Map<String, Object> params) {
        return buildParams(strings(params), false);
    }

    public RequestBody createImageSearchBody(Map<String, Object> params) {
        return buildParams(strings(params), false);
    }

    // ---- requests the token-refresh replays (the *RequestTask classes) send again ----

    public void requestToken(String userId, String openId, ResultCallback<String> callback) {
        getUserInfo(AppConfig.userInfo != null ? AppConfig.userInfo.accessToken : null, openId, callback);
    }

    public void sendPlainRequest(String userId, String openId, ResultCallback<String> callback) {
        requestToken(userId, openId, callback);
    }

    public void requestCoins(String userId, String openId, ResultCallback<String> callback) {
        queryCoins(AppConfig.userInfo != null ? AppConfig.userInfo.accessToken : null, openId, callback);
    }

    public void requestList(String userId, String openId, ResultCallback<DataListResponse> callback) {
        send(() -> api.dataList(ApiUrls.BACKUP_LIST, userBody("openId", openId)), callback);
    }

    public void sendIntRequest(String userId, String openId, String token, int code, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.BACKUP_UPLOAD, body(openId, token, "code", code)), callback);
    }

    public void sendStringRequest(String userId, String openId, String token, String data, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.BACKUP_UPLOAD, body(openId, token, "data", data)), callback);
    }

    public void submit(String userId, String openId, String token, String data, ResultCallback<String> callback) {
        sendStringRequest(userId, openId, token, data, callback);
    }

    public void update(String userId, String openId, String token, String data, String extra, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.BACKUP_UPLOAD, body(openId, token, "data", data, "extra", extra)), callback);
    }

    public void report(String userId, String openId, String token, String data, ResultCallback<String> callback) {
        send(() -> api.post(ApiUrls.REPORT, body(openId, token, "data", data)), callback);
    }

    public void sendComplexRequest(String openId, String token, int code, String sessionKey, String data, String userId,
                                   String timestamp, boolean withSign, ResultCallback<String> callback) {
        enqueueWithOptions(api.post(ApiUrls.BACKUP_UPLOAD, body(openId, token, "code", code, "sessionKey", sessionKey,
                "data", data, "timestamp", timestamp)), callback, withSign, null);
    }

    // ---- cancelling ----

    public void cancelRequests() {
        cancelAll();
    }

    public void cancelCalls() {
        cancelAll();
    }

    public void cancelAllRequests() {
        cancelAll();
    }

    public void release() {
        cancelAll();
    }

    private static String idList(Object ids) {
        Collection<?> list = ids instanceof Object[] ? Arrays.asList((Object[]) ids)
                : ids instanceof Collection ? (Collection<?>) ids : Arrays.asList(String.valueOf(ids).split(","));
        return new JSONArray(list).toString();
    }

    protected static HashMap<String, String> strings(Map<String, ?> params) {
        HashMap<String, String> out = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // a list (the search's "query") goes out as JSON, not as Java's toString
            if (e.getValue() instanceof Collection) out.put(e.getKey(), new JSONArray((Collection<?>) e.getValue()).toString());
            else if (e.getValue() != null) out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }
}
