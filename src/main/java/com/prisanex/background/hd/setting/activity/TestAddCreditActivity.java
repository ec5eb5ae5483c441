/*
 * A debug screen for credits, sign-in, ads, login and push. ButterKnife binds its buttons and
 * routes their clicks to onViewClicked, which dispatches on the view id. Some branches change
 * local credit or preference state; others start login flows or send logout and logoff requests
 * whose callbacks clear local session state when a response comes back. A switch mirrors the
 * boolean preference "switchOnInterDebug". The loginPresenter created in onCreate serves only the
 * Google login chain, while logout and logoff each build their own presenter.
 */
package com.prisanex.background.hd.setting.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvirio.sdk.Noxmobi;
import com.blankj.utilcode.util.Utils;
import com.ralrilor.common.login.bean.pojo.LoginBean;
import com.ralrilor.common.login.bean.pojo.UseInfoBean;
import com.ralrilor.shareutils.login.result.GoogleToken;
import com.ralrilor.shareutils.login.result.LoginResult;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;
import com.prisanex.background.hd.main.login.LoginDialogActivity;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import network.api.ResultCallback;
import lib.account.api.login.net.presenter.LoginPresenter;
import login.type.LoginType;
import lib.account.auth.client.login.core.WallpaperNavigator;
import lib.account.share.callback.LoginCallback;
import app.wallpaper.util2.WallpaperUtils;
import lib.wallpaper.app.core.data.CreditManager;
import lib.wallpaper.app.core.data.UserDataManager;
import app.data.bean.UserInfo;
import lib.wallpaper.app.core.global.AppGlobals;
import e.a0.a.a.k.model.ItemPosition;
import lib.wallpaper.app.core.main.login.manager.LoginHelper;
import app.data.UserManager;
import lib.wallpaper.app.core.main.login.session.store.SessionStore;
import lib.wallpaper.app.core.push.service.PushHelper;
import lib.wallpaper.app.core.setting.activity.TestRewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TestAddCreditActivity extends BaseActivity {
  @BindView(R.id.btn_add_1000)
  public Button btnAdd1000;
  @BindView(R.id.btn_clear_sign)
  public Button btnClearSign;
  @BindView(R.id.btn_clear_all)
  public Button btnClearAll;
  @BindView(R.id.btn_ad)
  public Button btnAd;
  /**
   * Bound to the btn_play_list id; its checked state mirrors the "switchOnInterDebug" preference.
   */
  @BindView(R.id.btn_play_list)
  public Switch mSwitch;
  @BindView(R.id.btn_login_fb)
  public Button mBtnFb;
  @BindView(R.id.btn_login_google)
  public Button mBtnGoogle;
  /**
   * Created at the end of onCreate and used by the Google login branch, so it exists before that
   * button can be clicked.
   */
  public LoginPresenter loginPresenter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test_add_credit);
    ButterKnife.a(this);
    setSlideable(-1);
    // The saved value is applied before the listener is attached, so restoring it neither writes
    // the preference back nor shows the toast.
    boolean switchOnInterDebug = SPUtils.getInstance().getBoolean("switchOnInterDebug", false);
    mSwitch.setChecked(switchOnInterDebug);
    mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Each toggle persists the new state first, then sets SelectWallPaperChangeIntervalDialog.l
      // and calls its o(). The toast asks the user to pick the interval again and re-enable
      // automatic wallpaper changing for the change to take effect.
      SPUtils.getInstance().put("switchOnInterDebug", isChecked);
      SelectWallPaperChangeIntervalDialog.l = isChecked;
      SelectWallPaperChangeIntervalDialog.o();
      ToastUtils.showShort("需要重新选择一下时间，再开启自动更换壁纸才有效！！");
    });

    loginPresenter = new LoginPresenter();
  }

  @OnClick({
      R.id.fl_add_credit_back,
      R.id.btn_add_1000,
      R.id.btn_clear_sign,
      R.id.btn_clear_all,
      R.id.btn_ad,
      R.id.btn_login_fb,
      R.id.btn_login_google,
      R.id.btn_login_out,
      R.id.btn_login_dialog,
      R.id.btn_logoff,
      R.id.btn_push,
  })
  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.fl_add_credit_back) {
      finish();
    } else if (id == R.id.btn_add_1000) {
      // Adds to whatever balance is current, so 250 becomes 1250. The new value is both set in
      // memory and saved, which keeps the two equal.
      long newCredit = CreditManager.getInstance().getCredits() + 1000L;
      CreditManager.getInstance().setCredits(newCredit);
      CreditManager.getInstance().saveCredits(newCredit);
    } else if (id == R.id.btn_clear_sign) {
      SPStaticUtils.put("key_sign_in_time_stamp", 0L);
    } else if (id == R.id.btn_clear_all) {
      // Zeroes both the in-memory and the saved balance, mirroring the add branch.
      CreditManager.getInstance().setCredits(0);
      CreditManager.getInstance().saveCredits(0);
    } else if (id == R.id.btn_ad) {
      // The rewarded ad is shown only when a source is available for the placement; otherwise the
      // click does nothing.
      if (Noxmobi.getInstance()
          .hasAvailableAdSource("YOUR_REWARDED_AD_PLACEMENT_ID")) {
        Noxmobi.getInstance()
            .showRewardedVideoAd("YOUR_REWARDED_AD_PLACEMENT_ID", new TestRewardedVideoListener(this));
      }
    } else if (id == R.id.btn_login_dialog) {
      // Started with the application context from Utils.getApp() rather than this activity.
      LoginDialogActivity.start(Utils.getApp());
    } else if (id == R.id.btn_login_fb) {
      // Login type 7 with a final argument of true. The callbacks log and show toasts, and success
      // reads the nickname from the result's user info.
      WallpaperNavigator.login(this, 7, new LoginCallback() {
        @Override
        public void onSuccess(LoginResult user) {
          Log.i("今晚打老虎", "loginSuccess: \tresult\t" + user);
          ToastUtils.showLong("授权成功" + user.getUserInfo().getNickname());
        }

        @Override
        public void onError(Exception e, int errorCode) {
          ToastUtils.showLong("授权失败" + e);
        }

        @Override
        public void onCancel() {
          ToastUtils.showLong("取消了授权失败");
        }
      }, true);
    } else if (id == R.id.btn_login_google) {
      // Login type 9. On success, its token feeds loginPresenter.login, then getUserInfo. Each
      // step continues only when response.isSuccessful() holds and the body is non-null. Errors after the
      // first step are only logged or dropped.
      WallpaperNavigator.login(this, 9, new LoginCallback() {
        @Override
        public void onSuccess(LoginResult result) {
          Log.i("今晚打老虎", "loginSuccess: \tresult\t" + result + "\tThread\t" + Thread.currentThread());
          // Assumes the type 9 result carries a GoogleToken; its ID token is sent to the backend
          // as a LoginType.GOOGLE login.
          loginPresenter.login(((GoogleToken) result.getToken()).getIdToken(), LoginType.GOOGLE,
              new ResultCallback<LoginBean>() {
                @Override
                public void onSuccess(retrofit2.Call<LoginBean> call, Response<LoginBean> response) {
                  Log.i("今晚打老虎", "onSuccess: \tresponse\t" + response);
                  LoginBean body = response.body();
                  if (response.isSuccessful() && body != null) {
                    Log.i("今晚打老虎", "onSuccess: \tisSuccessful\t" + body);
                    // The access token and openid from the login response are the inputs to the
                    // user info request.
                    loginPresenter.getUserInfo(body.getAccessToken(), body.getOpenid(),
                        new ResultCallback<UseInfoBean>() {
                          @Override
                          public void onSuccess(retrofit2.Call<UseInfoBean> call,
                              Response<UseInfoBean> response) {
                            UseInfoBean bodyUseInfo = response.body();
                            if (response.isSuccessful() && bodyUseInfo != null) {
                              Log.i("今晚打老虎", "onSuccess: \tgetUserInfo   response\t" + bodyUseInfo);
                            }
                          }

                          @Override
                          public void onFailure(retrofit2.Call<UseInfoBean> call, Throwable t) {

                          }
                        });
                  }
                }

                @Override
                public void onFailure(retrofit2.Call<LoginBean> call, Throwable t) {
                  Log.i("今晚打老虎", "onError: ");
                }
              });
        }

        @Override
        public void onError(Exception e, int errorCode) {
          ToastUtils.showLong("授权失败" + e + "");
        }

        @Override
        public void onCancel() {
          ToastUtils.showLong("取消了授权失败");
        }
      }, false);
    } else if (id == R.id.btn_login_out) {
      // Runs only when logged in; otherwise the click does nothing.
      if (WallpaperUtils.isLoggedIn()) {
        LoginPresenter presenter = new LoginPresenter();
        String accessToken = UserManager.getInstance().getUser().accessToken;
        String openId = UserManager.Holder.INSTANCE.getUser().openId;
        ResultCallback<String> logoutCallback = new ResultCallback<String>() {
          @Override
          public void onSuccess(retrofit2.Call<String> call, Response<String> response) {
            // Unlike logoff, this does not check response.isSuccessful(), so any HTTP response
            // clears local state. The stored user is marked logged out and updated through its
            // dao, then LoginHelper and SessionStore are cleared and ItemPosition(null, 20) is
            // posted. Network failures change nothing.
            Log.i("今晚打老虎", "onSuccess: \tbody\t" + response.body());
            UserInfo userInfo = UserDataManager.Holder.INSTANCE.getUser();
            if (userInfo != null) {
              userInfo.loggedIn = false;
              UserDataManager.Holder.INSTANCE.daoSession.userDao.update(userInfo);
            }
            LoginHelper.clear();
            SessionStore.INSTANCE.clear();
            EventBus.getDefault().post(new ItemPosition(null, 20));
          }

          @Override
          public void onFailure(retrofit2.Call<String> call, Throwable t) {

          }
        };
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("access_token", accessToken);
        formBuilder.add("openid", openId);
        FormBody form = formBuilder.build();
        presenter.enqueue(presenter.api.logout(form), logoutCallback);
      }
    } else if (id == R.id.btn_logoff) {
      if (WallpaperUtils.isLoggedIn()) {
        LoginPresenter presenter = new LoginPresenter();
        // Takes the credentials from AppGlobals.currentUser, which must be non-null here, instead
        // of from UserManager as logout does.
        UserInfo user = AppGlobals.currentUser;
        String accessToken = user.accessToken;
        String openId = user.openId;
        ResultCallback<String> logoffCallback = new ResultCallback<String>() {
          @Override
          public void onSuccess(retrofit2.Call<String> call, Response<String> response) {
            // Only a successful HTTP response clears the session and posts the same
            // ItemPosition(null, 20) event as logout; a failed response or a network failure
            // leaves everything as it is.
            if (!response.isSuccessful()) {
              return;
            }
            ToastUtils.showLong("注销成功");
            LoginHelper.clear();
            SessionStore.INSTANCE.clear();
            EventBus.getDefault().post(new ItemPosition(null, 20));
          }

          @Override
          public void onFailure(retrofit2.Call<String> call, Throwable t) {

          }
        };
        // The map is used only to build the signed string, and it includes the client secret,
        // which is not sent as a form field. The form itself carries client_id, access_token,
        // openid and sign.
        HashMap<String, String> map = new HashMap<>();
        map.put("clientId", WallpaperNavigator.clientId);
        map.put("clientSecret", WallpaperNavigator.clientSecret);
        map.put("accessToken", accessToken);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("client_id", WallpaperNavigator.clientId);
        formBuilder.add("access_token", accessToken);
        formBuilder.add("openid", openId);
        // The signature is computed over the "key:value," pairs of the map
        StringBuilder builder = new StringBuilder();
        // HashMap iteration order is unspecified, so the pairs appear in that order. Each pair is
        // followed by a comma, including the last, so three entries give a string shaped like
        // "k1:v1,k2:v2,k3:v3,".
        for (Map.Entry<String, String> entry : map.entrySet()) {
          builder.append(entry.getKey());
          builder.append(":");
          builder.append(entry.getValue());
          builder.append(",");
          if (WallpaperNavigator.debug) {
            System.out.println("signO：\t" + entry.getKey() + "\t\t" + entry.getKey());
          }
        }
        // getBytes() without a charset uses the platform default encoding before the bytes are
        // signed.
        formBuilder.add("sign", WallpaperNavigator.sign(builder.toString().getBytes()));
        FormBody form = formBuilder.build();
        presenter.enqueue(presenter.api.logoff(form), logoffCallback);
      }
    } else if (id == R.id.btn_push) {
      PushHelper.INSTANCE.sendPush();
    }
  }
}
