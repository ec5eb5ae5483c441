/*
 * Activity base that turns EventBus on so ItemPosition events reach onLogin, which dispatches them
 * to doOnLogin, doOnUpdate or doOnLogOut by index. On each resume while logged in, it refreshes
 * the access token once more than seven hours have passed since the later of two recorded refresh
 * times. A successful result is handed to LoginManager. LoginDialogActivity opens when the
 * response has no access token, or when the refresh fails with code 10404.
 */
package com.prisanex.background.hd.common.ui;

import android.text.TextUtils;

import com.ralrilor.common.login.exception.RefreshTokenInvalidException;
import com.prisanex.background.hd.usercenter.login.LoginDialogActivity;

import app.base.AppContext;
import network.api.ResultCallback;
import app.network.login.LoginTokenClient;
import e.a0.a.a.k.model.ItemPosition;
import app.ui.util.AppUtils;
import app.data.bean.UserInfo;
import app.backup.sync.LoginManager;
import app.net.auth.BaseApiRequest;
import app.session.local.LocalUserStore;
import app.startup.AppConfig;
import app.storage.prefs.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 1. session 失效监听
 * 2. login 业务处理 抽象接口
 * doOnLogin
 * doOnUpdate 更新用户信息
 * doOnLogout
 */
public abstract class BaseBusinessActivity extends BaseActivity {
    @Override
    public boolean enableEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread. Indexes 10 and 30 cast location to UserInfo and call their
     * hook only when loggedIn is true. Index 20 calls doOnLogOut without reading location, which
     * is null in the event posted below. Other indexes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(ItemPosition info) {
        if (info.index == 10) {
            UserInfo userInfo = (UserInfo) info.location;
            if (userInfo.loggedIn) {
                doOnLogin(userInfo);
                return;
            }
        }

        if (info.index == 30) {
            UserInfo userInfo = (UserInfo) info.location;
            if (userInfo.loggedIn) {
                doOnUpdate(userInfo);
                return;
            }
        }

        if (info.index == 20) {
            doOnLogOut();
            return;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isLoggedIn()) {
            // Resets the request retry counter on every logged-in resume.
            BaseApiRequest.retryCount = 0;
            long saveTime = SpUtils.getLongWithDefault("refresh_token_time", 0L);
            // Uses the later of the saved preference and the in-memory refresh time; the default
            // of 0 lets a missing preference defer to refreshTime.
            long lastTime = Math.max(saveTime, AppConfig.userInfo.refreshTime);
            long currentTimeMillis = System.currentTimeMillis();
            // 7 * 60 * 60 * 1000 = 25,200,000 ms, seven hours.
            if (currentTimeMillis - lastTime > 7 * 60 * 60 * 1000) {
                // When needsLogin returns true, no refresh is attempted.
                if (BaseApiRequest.needsLogin()) {
                    return;
                }
                LoginTokenClient client = new LoginTokenClient();
                client.refreshTokenAsync(AppConfig.userInfo.refreshToken, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        // Unsuccessful responses and null bodies are ignored, and the stored
                        // tokens stay as they were.
                        if (!response.isSuccessful() || response.body() == null)
                            return;
                        String responseBody = response.body();
                        final String accessToken = AppContext.getJsonString(responseBody, "access_token");
                        if (TextUtils.isEmpty(accessToken)) {
                            LoginDialogActivity.launch(BaseBusinessActivity.this);
                        } else {
                            // Passes the whole response body to LoginManager, with null as the
                            // second argument.
                            LoginManager.Holder.INSTANCE.handleAuthResult(responseBody, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable ex) {
                        if (ex instanceof RefreshTokenInvalidException) {
                            // Only this code clears the session; other failures, including other
                            // RefreshTokenInvalidException codes, are ignored.
                            if (((RefreshTokenInvalidException) ex).code == 10404) {
                                AppConfig.userInfo = null;
                                LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                                // Index 20 also reaches onLogin of every registered subscriber,
                                // this activity included, so doOnLogOut runs for them.
                                EventBus.getDefault().post(new ItemPosition(null, 20));
                                LoginDialogActivity.launch(BaseBusinessActivity.this);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 处理登陆成功后的事件
     */
    public abstract void doOnLogin(UserInfo userInfo);

    /**
     * 处理更新用户信息
     */
    public void doOnUpdate(UserInfo userInfo) {

    }

    /**
     * 处理退出登陆后的事件
     */
    public void doOnLogOut() {

    }
}
