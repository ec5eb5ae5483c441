/*
 * Keeps one shared manager that picks between the logged-in account and the guest user. The user
 * getters return AppConfig.userInfo when AppUtils reports a login, else LocalUserStore's guest.
 * saveUser makes the given user the one flagged current in storage and in memory. handleAuthResult
 * copies token fields into AppConfig.userInfo and saves it on the IO pool. It then requests the
 * profile, whose reply flows through LoginInfoCallback and UserInfoTask.
 */
package app.backup.sync;

import android.text.TextUtils;

import app.data.UserManager;
import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.session.local.LocalUserStore;
import app.startup.AppConfig;
import app.startup2.ConfigListener;
import app.storage.prefs.SpUtils;
import app.ui.util.AppUtils;
import com.prisanex.background.hd.main.SplashActivity;
import app.base.AppContext;
import com.blankj.utilcode.util.ThreadUtils;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

public class LoginManager {
    public static final String TAG = "l";
    /**
     * Created once in the private constructor; builds signed parameters, form bodies and the
     * login-related requests.
     */
    public LoginNetHelper netHelper;

    private LoginManager() {
        netHelper = new LoginNetHelper();
    }

    public void uploadRegisterToken() {
        // Sends nothing unless a user is logged in and AppConfig.registerToken is non-empty. The
        // pending value goes out as "registerToken".
        if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(AppConfig.registerToken)) {
            // The parameters carry the access token, the openId and the current time in
            // milliseconds.
            HashMap<String, String> params = netHelper.buildParams(AppConfig.userInfo.accessToken,
                    AppConfig.userInfo.openId, System.currentTimeMillis());
            params.put("registerToken", AppConfig.registerToken);
            // If postForm returns null nothing is sent. Nothing here clears
            // AppConfig.registerToken, so every later call sends it again.
            RequestBody request = netHelper.postForm(params, true);
            if (request != null) {
                netHelper.registerToken(request);
            }
        }
    }

    /**
     * Gives the same result as getUserId. For a fresh guest, LocalUserStore sets userId to the
     * advertising id.
     */
    public String getUserIdOrDefault() {
        String userId;
        if (AppUtils.isLoggedIn()) {
            userId = AppConfig.userInfo.userId;
        } else {
            userId = LocalUserStore.LocalUserStoreHolder.instance.currentUser.userId;
        }
        return userId;
    }

    public String getUserId() {
        String userId = null;
        if (AppUtils.isLoggedIn()) {
            userId = AppConfig.userInfo.userId;
        } else {
            userId = LocalUserStore.LocalUserStoreHolder.instance.currentUser.userId;
        }
        return userId;
    }

    /**
     * LoginManagerHolder builds the instance when that class is first used; InstanceHolder and
     * Holder point at the same object.
     */
    public static LoginManager getInstance() {
        return LoginManagerHolder.instance;
    }

    public void setCurrentUser(UserInfo userInfo) {
        saveUser(userInfo);
    }

    public String getActiveUserId() {
        return getUserId();
    }

    public String getCurrentUserId() {
        return getUserId();
    }

    /**
     * Returns the shared object itself, so changes made by the caller affect AppConfig.userInfo or
     * the guest directly.
     */
    public UserInfo getCurrentUser() {
        return AppUtils.isLoggedIn() ? AppConfig.userInfo : LocalUserStore.LocalUserStoreHolder.instance.currentUser;
    }

    /**
     * Ignores login state and always answers with the guest's id.
     */
    public String getGuestUserId() {
        return LocalUserStore.LocalUserStoreHolder.instance.currentUser.userId;
    }

    /**
     * Every stored row is unflagged in one transaction before the given user is saved with current
     * = true. Only that user then carries the flag.
     */
    public void saveUser(UserInfo userInfo) {
        List<UserInfo> users = UserManager.getInstance().daoSession.getUsersDao().queryBuilder().list();
        int len = users.size();
        for (int i = 0; i < len; i++) {
            users.get(i).current = false;
        }
        // With no stored rows the list is empty and nothing is written.
        UserManager.getInstance().daoSession.getUsersDao().updateInTx(users);
        userInfo.current = true;
        AppConfig.userInfo = userInfo;
        UserManager.getInstance().saveUser(userInfo);
    }

    /**
     * 认证结果返回
     * @param authResult 结果
     * @param authListener 回调事件通知
     */
    public void handleAuthResult(String authResult, AuthListener authListener) {
        // Each value is read from the authResult JSON; expires_in is read as a long.
        String accessToken = AppContext.getString(authResult, "access_token");
        String tokenType = AppContext.getString(authResult, "token_type");
        String refreshToken = AppContext.getString(authResult, "refresh_token");
        long expiresIn = AppContext.getLong(authResult, "expires_in");
        String openId = AppContext.getString(authResult, "openid");
        // Updates the existing AppConfig.userInfo in place, so a user must already be set before
        // this method is called.
        AppConfig.userInfo.setAccessToken(accessToken);
        AppConfig.userInfo.setTokenType(tokenType);
        AppConfig.userInfo.setRefreshToken(refreshToken);
        AppConfig.userInfo.setExpiresIn(expiresIn);
        AppConfig.userInfo.setOpenId(openId);
        AppConfig.userInfo.setTokenTime(System.currentTimeMillis());
        // Takes a separate clock reading, so it can differ from tokenTime by a few milliseconds.
        SpUtils.putValue("refresh_token_time", System.currentTimeMillis(), false);


        // 将登录的用户信息保存到数据库中
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                // Persists the updated tokens off the main thread; the result is always
                // Boolean.TRUE.
                UserManager.getInstance().saveUser(AppConfig.userInfo);
                return Boolean.TRUE;
            }


            @Override
            public void onSuccess(Object obj) {
                Boolean res = (Boolean) obj;
                // The profile is fetched only when a listener was passed. The fetch then runs
                // LoginInfoCallback and UserInfoTask with a null listener, so no activity is told.
                if (authListener != null) {
                    ConfigListener listener = (ConfigListener) authListener;
                    String logTag = SplashActivity.TAG;
                    LoginManager user = LoginManagerHolder.instance;
                    String token = AppConfig.userInfo.accessToken;
                    String openID = AppConfig.userInfo.openId;
                    user.netHelper.getUserInfo(token, openID,
                            new LoginInfoCallback(user, null));
                }
            }
        });
    }


    /**
     * Has no members; implementations are cast to concrete listener types where they are used.
     */
    public interface LoginListener {
    }

    public interface AuthListener {
    }


    public static class LoginManagerHolder {
        public static LoginManager instance = new LoginManager();
    }

    /** The same instance under the names other callers use. */
    public static class InstanceHolder {
        public static final LoginManager instance = LoginManagerHolder.instance;
    }

    public static class Holder {
        public static final LoginManager INSTANCE = LoginManagerHolder.instance;
    }
}
