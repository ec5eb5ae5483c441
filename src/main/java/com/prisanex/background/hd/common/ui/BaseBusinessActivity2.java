/*
 * Activity base that turns login-state events from EventBus into doOnLogin, doOnUpdate and
 * doOnLogOut callbacks, and refreshes the access token on resume. The refresh runs only when the
 * user is logged in and the later of the last refresh and the login is older than the limit. The
 * refresh result goes to LoginManager when it carries an access token, or reopens the login dialog
 * when it does not. A RefreshTokenInvalidException with code 10404 clears the stored user and
 * posts the logout event itself. enableEventBus overrides the superclass hook to return true.
 */
package com.prisanex.background.hd.common.ui;

import android.text.TextUtils;

import com.ralrilor.common.login.exception.RefreshTokenInvalidException;
import com.prisanex.background.hd.usercenter.login.LoginDialogActivity;

import app.startup.AppConfig;
import app.storage.prefs.SpUtils;
import app.net.auth.BaseApiRequest;
import e.a0.a.a.k.model.ItemPosition;
import app.ui.util.AppUtils;
import app.data.bean.UserInfo;
import app.backup.sync.LoginManager;
import app.session.local.LocalUserStore;
import app.network.login.LoginTokenClient;
import network.api.ResultCallback;

import app.base.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 主要包含登录登出事件处理业务
 */
public abstract class BaseBusinessActivity2 extends BaseActivity2{
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(ItemPosition itemPosition) {
        // Index 10 with a valid UserInfo is a login, 30 an update and 20 a logout. The first two
        // cast location to UserInfo, so the poster must put one there. Index 20 never reads
        // location, which is what lets the logout post in onFailure pass null.
        if (itemPosition.index == 10 && ((UserInfo) itemPosition.location).valid) {
            doOnLogin((UserInfo) itemPosition.location);
            return;
        }

        if (itemPosition.index == 30 && ((UserInfo) itemPosition.location).valid) {
            doOnUpdate((UserInfo) itemPosition.location);
            return;
        }

        if (itemPosition.index == 20) {
            doOnLogOut();
        }
    }

    /**
     * Subclasses must handle login; update and logout default to doing nothing.
     */
    public abstract void doOnLogin(UserInfo userInfo);

    public void doOnUpdate(UserInfo userInfo) {
    }

    public void doOnLogOut() {
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isLoggedIn()) {
            BaseApiRequest.retryCount = 0;
            // Takes the later of the stored refresh time and the login time, so a recent login
            // counts as a refresh. A missing preference reads as 0, which leaves loginTime to
            // decide.
            long lastLoginTime = Math.max(SpUtils.getLongWithDefault("refresh_token_time",0),AppConfig.userInfo.loginTime);
            long currentTime = System.currentTimeMillis();
            // 距上次刷新超过7小时则刷新token
            if (currentTime - lastLoginTime > 25200000L) {
                // 25200000 ms is 7 × 3600 × 1000. With lastLoginTime 1000000 and currentTime
                // 26200001 the gap is 25200001, which is past the limit, so a refresh is tried
                // unless BaseApiRequest.needsLogin() returns true.
                if (BaseApiRequest.needsLogin()) {
                    return;
                }
                LoginTokenClient loginTokenClient = new LoginTokenClient();
                loginTokenClient.refreshTokenAsync(AppConfig.userInfo.refreshToken, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        // A failed HTTP status or a null body is ignored. Only a body whose
                        // access_token is non-empty goes to LoginManager; any other body sends the
                        // user to the login dialog.
                        if (response.isSuccessful() && response.body() != null) {
                            String res = response.body();
                            String access_token = AppContext.getJsonValue(res, "access_token");
                            if (!TextUtils.isEmpty(access_token)) {
                                LoginManager.getInstance().handleAuthResult(res, null);
                            } else {
                                LoginDialogActivity.launch(BaseBusinessActivity2.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Only a RefreshTokenInvalidException with code 10404 logs the user out.
                        // Other failures leave the session untouched, and refresh_token_time is
                        // not changed here, so the next resume past the limit tries again.
                        if (t instanceof RefreshTokenInvalidException) {
                            int code = ((RefreshTokenInvalidException) t).code;
                            if (code == 10404) {
                                // The user is cleared before saveCurrentUser, so the logged-out
                                // state is what gets stored. The index-20 event then reaches the
                                // subscribers' onLogin, this activity's included, which calls
                                // doOnLogOut.
                                AppConfig.userInfo = null;
                                LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                                EventBus.getDefault().post(new ItemPosition(null, 20));
                                LoginDialogActivity.launch(BaseBusinessActivity2.this);
                            }
                        }
                    }
                });
            }
        }
    }
}
