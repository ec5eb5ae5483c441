/*
 * Login screen with a close button and two platform sign-in buttons, whose views are bound by
 * LoginActivity_ViewBinding. A sign-in click shows the loading dialog, starts the platform login
 * with a code that is also given to its PlatformLoginCallback, and logs an analytics event. The
 * static authenticate and handleLoginResult receive an activity and a UserInfo. authenticate
 * stores the user and sends its email and password to LoginService. handleLoginResult posts the
 * user on EventBus and leaves the screen. Closing, going back and a finished login all end in
 * goToNextPage, which picks the next screen from the "from" extra.
 */
package com.prisanex.background.hd.main.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.RcSwith;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.module.NewUserDiscountActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import e.p.a.a.b.c.c_2;
import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import com.prisanex.background.hd.ui.dialog.LoadingDialog;
import e.a0.a.a.k.model.ItemPosition;
import app.wallpaper.hd.core.ui.login.AuthCallback;
import app.wallpaper.hd.core.ui.login.PlatformLoginCallback;
import app.wallpaper.hd.core.ui.login.provider.LoginSetup;
import app.wallpaper.hd.core.ui.login.service.ApiCallback;
import app.wallpaper.hd.core.ui.login.service.LoginService;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    public static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.iv_close_login)
    public ImageView mIvClose;
    @BindView(R.id.rl_login_with_google)
    public RelativeLayout mRlLoginWithGoogle;
    @BindView(R.id.rl_login_with_fb)
    public RelativeLayout mRlLoginWithFb;

    /**
     * Holds the "from" extra; stays null when the extra is absent, which makes goToNextPage only
     * finish.
     */
    public String fromPage;
    public e.p.b.a.b.h.a mLoginHelper;
    public LoadingDialog mLoadingDialog;

    /**
     * A non-Activity context such as the Application can only start an activity with
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowStyle();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mLoginHelper = new e.p.b.a.b.h.a();
        new LoginSetup();
        mLoadingDialog = new LoadingDialog(this);
        if (getIntent() != null && getIntent().hasExtra("from")) {
            fromPage = getIntent().getStringExtra("from");
        }
    }

    @OnClick({R.id.iv_close_login,
            R.id.rl_login_with_google,
            R.id.rl_login_with_fb
    })
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.iv_close_login:
                goToNextPage();
                break;
            case R.id.rl_login_with_google:
                mLoadingDialog.show();
                // The same code is passed to the login call and to PlatformLoginCallback so the
                // result is handled for the platform that was clicked.
                c_2.a(this, 9, new PlatformLoginCallback(this, 9), false);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_login_page_google");
                break;
            case R.id.rl_login_with_fb:
                mLoadingDialog.show();
                c_2.a(this, 7, new PlatformLoginCallback(this, 7), false);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_login_page_fb");
                break;
        }
    }


    /**
     * Does not call super, so back follows the same route as the close button instead of just
     * finishing.
     */
    @Override
    public void onBackPressed() {
        goToNextPage();
    }


    /**
     * user must not be null, since its detail field is read for the log before anything else.
     */
    public static void handleLoginResult(LoginActivity context, UserInfo user) {
        com.blankj.utilcode.util.LogUtils.d("用户信息", user, user.detail, AppConfig.currentUser);
        EventBus.getDefault().post(new ItemPosition(user, 10));
        context.goToNextPage();
    }

    public static void authenticate(final LoginActivity context, UserInfo user) {

        // The global current user is set before the login request is sent, so it already holds
        // this user while the request is pending.
        AppConfig.currentUser = user;
        final LoginService loginService = LoginService.getInstance();
        String email = user.email;
        String password = user.password;
        AuthCallback authCallback = new AuthCallback(context, user);
        loginService.api.login(email, password, new ApiCallback(loginService, true, authCallback));
    }

    /**
     * With fromPage "fromGuideActivity" and rcSwitch null or isOpenUserDiscount true,
     * NewUserDiscountActivity opens and MainActivity is skipped. Any other non-empty value opens
     * MainActivity with the same "from" extra. An empty or null fromPage only finishes this
     * screen.
     */
    public final void goToNextPage() {
        if (!TextUtils.isEmpty(fromPage)) {
            if (fromPage.equals("fromGuideActivity")) {
                RcSwith rcSwith = AppConfig.rcSwitch;
                if (rcSwith == null || rcSwith.isOpenUserDiscount) {
                    startActivity(new Intent(this, NewUserDiscountActivity.class));
                    finish();
                    return;
                }
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", fromPage);
            startActivity(intent);
        }
        finish();
    }
}
