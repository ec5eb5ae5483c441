/*
 * Runs the sign-in screen. The user must tick the terms checkbox, then picks Google or Facebook;
 * the provider token is exchanged with the account server for a LoginBean, the profile is fetched
 * as a UseInfoBean, and both are merged into a stored UserInfo on an IO thread. LoginManager then
 * decides whether the account is old or new, which picks a backup download or a first-login upload
 * task. Every failure branch dismisses the shared loadingDialog, and every success path ends in
 * notifyEvent and returnLogic. returnLogic sets result 200 or 0 and finishes, first opening the
 * next screen when the source extra is "SplashActivity".
 */
package com.prisanex.background.hd.usercenter.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.common.login.bean.pojo.LoginBean;
import com.ralrilor.common.login.bean.pojo.UseInfoBean;
import com.ralrilor.shareutils.login.result.FaceBookToken;
import com.ralrilor.shareutils.login.result.GoogleToken;
import com.ralrilor.shareutils.login.result.LoginResult;
import com.ralrilor.shareutils.thirdlogin._ReenterActivity;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.module.NewUserDiscountActivity;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.data.BaseDbManager;
import app.data.CoinManager;
import app.data.CoinRequestCallback;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.startup.AppConfig;
import app.dialog.SimpleCenteredDialog;
import e.a0.a.a.k.model.ItemPosition;
import app.ui.util.AppUtils;
import app.net.auth.LoginNetHelper;
import app.net.auth.SaveCoinsCallback;
import app.backup.sync.BackupManager;
import app.backup.sync.LoginDataTask;
import app.backup.sync.LoginInfoCallback;
import app.backup.sync.LoginManager;
import app.session.local.LocalUserStore;
import app.report.ReportManager;

import app.base.AppContext;
import login.type.LoginType;
import network.api.ResultCallback;
import app.network.login.LoginTokenClient;
import app.account.share.callback.LoginCallback;
import app.login.delegate.LoginCallbackDelegate;
import permission.overlay.HashUtils;
import app.account.report.core.log.ErrorLogger;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.Arrays;
import java.util.Locale;

import okhttp3.FormBody;

import org.greenrobot.greendao.query.QueryBuilder;

import retrofit2.Response;

/**
 * The base activity drives setup through the overridden hooks: getIntentData supplies source,
 * getLayoutId and enableButterKnife supply the bound views, and initView configures them.
 */
public class LoginActivity extends BaseActivity2 {

    private static final String TASK_EVENT_NAME = "task_event_name";

    private static final String TASK_ITEM_UID = "task_item_uid";

    /**
     * Intent extra naming the caller; getIntentData copies it into source, and the value
     * "SplashActivity" switches both the close/skip controls and what returnLogic opens on exit.
     */
    public static final String LOGIN_SOURCE_KEY = "login_source_key";

    /**
     * These are the only two result codes returnLogic sets: 200 after a completed sign-in, 0 on
     * close, skip or back, which is the same value as Activity.RESULT_CANCELED.
     */
    public static final int RESULT_CODE_LOGIN_UNFINSHED = 0;
    public static final int RESULT_CODE_LOGIN_SUCCESS = 200;

    private static final String TAG = "LoginActivity";
    @BindView(R.id.rl_login_parent)
    public RelativeLayout rlLoginParent;
    @BindView(R.id.iv_close_login)
    public ImageView ivCloseLogin;
    @BindView(R.id.iv_guide_logo)
    public ImageView ivGuideLogo;
    @BindView(R.id.ll_login_with_fb)
    public LinearLayout llLoginWithFb;
    @BindView(R.id.ll_login_with_google)
    public LinearLayout llLoginWithGoogle;
    @BindView(R.id.tv_user_terms)
    public TextView tvUserTerms;
    @BindView(R.id.tv_privacy_policy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.tv_read_policy)
    public TextView tvReadPolicy;
    @BindView(R.id.tv_read_policy2)
    public TextView tvReadPolicy2;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.rl_rule)
    public RelativeLayout rlRule;
    /**
     * Always set to GONE at the end of initView, so the device sign-in entry is not shown by this
     * code.
     */
    @BindView(2131296453)
    public TextView tvLoginDevice;
    @BindView(R.id.lottieView_loop)
    public LottieAnimationView lottieViewLoop;

    /**
     * Stays null when the intent has no LOGIN_SOURCE_KEY extra; a null or empty value skips the
     * login_success_source analytics event in notifyEvent and takes the non-splash branch in
     * initAnimation and returnLogic.
     */
    private String source;

    private int animationFlag = 1;
    /**
     * Last provider chosen in thirdLogin (9 from the Google button, 7 from the Facebook button);
     * it is later sent as the "platform" analytics parameter.
     */
    private int platform;

    /**
     * Shown when a login button is tapped and dismissed on each success or failure branch of the
     * chain, so any new branch must also dismiss it or the spinner stays up.
     */
    public SimpleCenteredDialog loadingDialog;
    /**
     * Created in initView, so loginNox and requestUserInfo depend on initView having run first.
     */
    private LoginTokenClient loginNetHelper;
    /**
     * the entrace of the activity
     */
    public static void launch(Context context, String source) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra(LOGIN_SOURCE_KEY, source);
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it; an Activity context starts the page
        // in its current task.
        if (context instanceof Application) {
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(loginIntent);
    }

    public static void launchWithResult(Fragment fragment, int requestCode, String source) {
        // The result code set by returnLogic is delivered to the fragment's onActivityResult with
        // the given requestCode.
        Intent loginIntent = new Intent(fragment.getContext(), LoginActivity.class);
        loginIntent.putExtra(LOGIN_SOURCE_KEY, source);
        fragment.startActivityForResult(loginIntent, requestCode);
    }

    /**
     * 登录后检查用户数据
     */
    private void checkMergerData(UserInfo userInfo) {
        // Publishes the signed-in user globally before the server check, so code reading
        // AppConfig.userInfo sees the new user even while the check is still pending.
        AppConfig.userInfo = userInfo;
        LoginManager.InstanceHolder.instance.uploadRegisterToken();
        LoginManager loginManager = LoginManager.InstanceHolder.instance;
        String accessToken = userInfo.accessToken;
        String openId = userInfo.openId;
        // The check chain reaches this page through the listener's activity; it calls
        // onCheckedOldUser / onCheckedNewUser and closes the dialog on failure itself.
        LoginManager.LoginListener loginListener = new LoginActivityListener(this) {
            public void loginSuccess(boolean isOldUser) {
                if (isOldUser) {
                    onCheckedOldUser(userInfo);
                } else {
                    onCheckedNewUser(userInfo);
                }
            }

            public void loginFailed(int errorCode) {
                loadingDialog.dismiss();
            }
        };
        // Asks the server for the account state; LoginInfoCallback reports back through the
        // listener, so exactly one of loginSuccess or loginFailed ends this step.
        loginManager.netHelper.getUserInfo(accessToken, openId, new LoginInfoCallback(loginManager, loginListener));
    }

    /**
     * 新用户：首次登录上传备份数据，否则下载备份数据
     */
    public final void onCheckedNewUser(UserInfo user) {
        boolean isFirstLogin = AppUtils.isFirstLogin();
        // The first-login branch dismisses the dialog before notifyEvent finishes the
        // activity, and the backup task is started after that.
        if (isFirstLogin) {
            // The unionId is read before the dialog closes and the activity finishes, and the
            // first-login upload task is keyed by it.
            String id = user.unionId;
            loadingDialog.dismiss();
            notifyEvent(user);
            ThreadUtils.executeByIo(new LoginDataTask(BackupManager.InstanceHolder.INSTANCE, id));
        } else {
            //下载备份数据
            BackupManager.InstanceHolder.INSTANCE.requestDownloadList(user.accessToken, user.openId);
            loadingDialog.dismiss();
            notifyEvent(user);
        }
    }

    /**
     * 老用户：下载备份数据
     */
    public final void onCheckedOldUser(UserInfo user) {
        String msg = "onCheckedOldUser: \tuser\t" + user + "\t" + "getNickName" + "\t" + user.nickName;
        // Old accounts always fetch the remote backup list with the fresh token, whatever the
        // local first-login state.
        BackupManager.InstanceHolder.INSTANCE.requestDownloadList(user.accessToken, user.openId);
        loadingDialog.dismiss();
        notifyEvent(user);
    }

    /**
     * 登录成功后保存用户数据
     */
    private void insertInDb(UseInfoBean useInfoBean, LoginBean loginBean) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                // Looking up by unionId makes a repeat sign-in update the existing row instead of
                // adding a second one for the same account.
                UserInfo findUser = UserManager.Holder.INSTANCE
                        .findByUnionId(useInfoBean.getData().getUnionid());
                UserInfo user;
                if (findUser == null) {
                    user = new UserInfo();
                } else {
                    user = findUser;
                }
                user.serverId = useInfoBean.getData().getId();
                user.openId = useInfoBean.getData().getOpenid();
                user.unionId = useInfoBean.getData().getUnionid();
                user.accessToken = loginBean.getAccessToken();
                user.refreshToken = loginBean.getRefreshToken();
                user.tokenType = loginBean.getTokenType();
                long current = System.currentTimeMillis();
                // Expiry is the current time plus expiresIn parsed as a long, e.g. current
                // 1,000,000 with expiresIn "7200" gives 1,007,200; a null or non-numeric value
                // throws NumberFormatException, which ends in onFail.
                user.expireTime = current + Long.parseLong(loginBean.getExpiresIn());
                // Marks the record so it is picked up for upload.
                user.needUpload = true;
                // saveUser returns the row's local id, which is stored on the object before it
                // becomes the current user.
                user.localId = UserManager.Holder.INSTANCE.saveUser(user);
                LoginManager.InstanceHolder.instance.setCurrentUser(user);
                String msg = "doInBackground: \tuser\t" + user;
                // Records when the tokens were last written, as a millisecond timestamp.
                SpUtils.putValue("refresh_token_time", System.currentTimeMillis(), false);
                return user;
            }

            @Override
            public void onFail(Throwable e) {
                // Any exception thrown in doInBackground, such as a missing data object in the
                // response, lands here and only closes the dialog; the activity stays open for
                // another attempt.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object o) {
                UserInfo userInfo = (UserInfo) o;
                // Runs on the main thread with the saved user and continues to the server-side
                // account check.
                checkMergerData(userInfo);
            }
        });
    }

    /**
     * 合并本地钻石数量到登录用户
     */
    private void mergerDiamondCount(UserInfo user) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() throws Throwable {
                UserInfo localUser = LocalUserStore.LocalUserStoreHolder.instance.currentUser;
                // The local balance replaces, not adds to, the signed-in user's balance, and the
                // local user is zeroed, e.g. local 50 and account 30 become account 50 and local
                // 0.
                user.diamonds = localUser.diamonds;
                localUser.diamonds = 0L;
                // A local user with id 0 takes the id of the stored row with the same unionId, or
                // one more than the highest stored id when no such row exists. This happens before the batch
                // write.
                if (localUser.localId == 0L) {
                    // Reusing the stored id for the same unionId makes the later insertOrReplace
                    // overwrite that row instead of creating a new one.
                    UserInfo savedUser = UserManager.Holder.INSTANCE.findByUnionId(localUser.unionId);
                    long localId;
                    if (savedUser == null) {
                        localId = UserManager.Holder.INSTANCE.nextLocalId();
                    } else {
                        localId = savedUser.localId;
                    }
                    localUser.localId = localId;
                }
                BaseDbManager dbManager = UserManager.Holder.INSTANCE;
                UserInfo[] users = {user, localUser};
                org.greenrobot.greendao.AbstractDao dao = dbManager.daoSession.usersDao;
                // Both rows are written in one transaction, so the moved balance and the zeroed
                // local balance are saved together or not at all.
                dao.insertOrReplaceInTx(Arrays.asList(users));
                CoinManager coinManager = CoinManager.getInstance();
                long diamondCount = user.diamonds;
                // The server balance is only updated when someone is signed in; the current user's
                // token and openId are used for both the query and the save.
                if (AppUtils.isLoggedIn()) {
                    LoginNetHelper netHelper = coinManager.reportClient;
                    String accessToken = LoginManager.InstanceHolder.instance.getCurrentUser().accessToken;
                    String openId = LoginManager.InstanceHolder.instance.getCurrentUser().openId;
                    CoinRequestCallback coinCallback = new CoinRequestCallback(coinManager);
                    netHelper.queryCoins(accessToken, openId,
                            new SaveCoinsCallback(netHelper, accessToken, openId, diamondCount, coinCallback));
                }
                return Boolean.TRUE;
            }

            @Override
            public void onFail(Throwable e) {
                ErrorLogger.logException(e);
                Bundle bundle = new Bundle();
                if (e != null) {
                    bundle.putString("error", e.getMessage());
                }
                // The failure is logged and reported as an analytics event, carrying the exception
                // message when there is one; the dialog is not dismissed on this path.
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("merger_data_login_diamond", bundle);
            }

            @Override
            public void onSuccess(Object o) {
                Boolean result = (Boolean) o;
                // doInBackground only returns TRUE, so this completes the login flow whenever the
                // task did not fail.
                if (result != null && result) {
                    loadingDialog.dismiss();
                    notifyEvent(user);
                }
            }
        });
    }

    /**
     * 通知登录成功
     */
    private void notifyEvent(UserInfo userInfo) {
        // Broadcasts the signed-in user on the default EventBus before the activity finishes, so
        // subscribers hear about the login even though this page closes right after.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemPosition(userInfo, 10));
        // The analytics event needs a source; pages opened without LOGIN_SOURCE_KEY log nothing
        // here.
        if (!TextUtils.isEmpty(source)) {
            AnalyticsEvents analyticsEvents = AnalyticsEvents.Holder.INSTANCE;
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putInt("platform", platform);
            analyticsEvents.logFirebaseEvent("login_success_source", bundle);
        }
        // Every successful path ends here, which sets RESULT_CODE_LOGIN_SUCCESS and finishes the
        // page.
        returnLogic(true);
    }

    public static void launchWithResult(Activity activity, int requestCode, String source) {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra(LOGIN_SOURCE_KEY, source);
        activity.startActivityForResult(loginIntent, requestCode);
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        super.getIntentData(intent);
        // Only overwrites source when the extra is present, so a missing extra leaves it null.
        if (intent.hasExtra(LOGIN_SOURCE_KEY)) {
            source = intent.getStringExtra(LOGIN_SOURCE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView() {
        AppContext.setStatusBarTranslucent(this, true);
        rlLoginParent.setPadding(0, AppContext.getStatusBarHeight(), 0, 0);
        loginNetHelper = new LoginTokenClient();
        loadingDialog = new SimpleCenteredDialog(this);
        // Sets underline together with anti-aliasing, because setFlags replaces all existing paint
        // flags rather than adding to them.
        tvUserTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线
        tvPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 下划线
        initAnimation();
        initListener();
        checkBox.setChecked(false);

        // getLanguage returns the bare language code, e.g. "ko" for any Korean locale regardless
        // of country, which selects how the policy texts are ordered inside the RelativeLayout.
        String language = Locale.getDefault().getLanguage();
        if (TextUtils.equals(language, "ko")) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tvReadPolicy.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 =
                    (RelativeLayout.LayoutParams) tvUserTerms.getLayoutParams();
            // Korean order: checkbox, user terms, privacy policy, then the read-policy text, with
            // the second read-policy line hidden.
            layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_privacy_policy);
            layoutParams1.setMarginStart((int) getResources().getDimension(R.dimen.x22));
            layoutParams1.addRule(RelativeLayout.END_OF, R.id.checkbox);
            tvReadPolicy.setLayoutParams(layoutParams);
            tvUserTerms.setLayoutParams(layoutParams1);
            tvReadPolicy2.setVisibility(View.GONE);
        } else if (TextUtils.equals(language, "hi")) {
            // Hindi keeps the layout's own ordering, narrows the terms margin and shows the second
            // read-policy line.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tvUserTerms.getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.x15));
            tvUserTerms.setLayoutParams(layoutParams);
            tvReadPolicy2.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) tvReadPolicy.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams1 =
                    (RelativeLayout.LayoutParams) tvUserTerms.getLayoutParams();
            // Default order: checkbox, read-policy text, then user terms, with the second
            // read-policy line hidden.
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.x22));
            layoutParams.addRule(RelativeLayout.END_OF, R.id.checkbox);
            layoutParams1.addRule(RelativeLayout.END_OF, R.id.tv_read_policy);
            tvReadPolicy.setLayoutParams(layoutParams);
            tvUserTerms.setLayoutParams(layoutParams1);
            tvReadPolicy2.setVisibility(View.GONE);
        }
        tvLoginDevice.setVisibility(View.GONE);
    }

    private void initListener() {
        ivCloseLogin.setOnClickListener(this);
        llLoginWithGoogle.setOnClickListener(this);
        llLoginWithFb.setOnClickListener(this);
        tvUserTerms.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        rlRule.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    private void initAnimation() {
        // Launched from the splash screen the page offers Skip instead of the close icon; both
        // buttons take the same exit path through returnLogic(false).
        if (TextUtils.equals(source, "SplashActivity")) {
            ivCloseLogin.setVisibility(View.INVISIBLE);
            tvSkip.setVisibility(View.VISIBLE);
            animationFlag = 1;
        } else {
            ivCloseLogin.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.INVISIBLE);
            animationFlag = 2;
        }
        openLottieLoop();
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // Close and skip share one branch; the isAlive check keeps a late click on a finishing
        // activity from running returnLogic a second time.
        switch (v.getId()) {
            case R.id.iv_close_login:
            case R.id.tv_skip:
                if (isAlive()) {
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("skip_new_hand_login");
                    returnLogic(false);
                }
                break;
            case R.id.ll_login_with_fb:
                // Sign-in is blocked until the terms checkbox is ticked; the dialog only shows
                // while the activity is alive, but the login still starts either way.
                if (checkBox.isChecked()) {
                    if (isAlive()) {
                        loadingDialog.show();
                    }
                    thirdLogin(7);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_login_page_fb");
                } else {
                    ToastUtils.showShort(R.string.login_tip);
                }
                break;
            case R.id.ll_login_with_google:
                if (checkBox.isChecked()) {
                    if (isAlive()) {
                        loadingDialog.show();
                    }
                    thirdLogin(9);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_login_page_google");
                } else {
                    ToastUtils.showShort(R.string.login_tip);
                }
                break;
            case R.id.tv_privacy_policy:
            case R.id.tv_user_terms:
                // Both the terms and the privacy links open the same configured page, and nothing
                // happens when that URL is empty.
                if (!TextUtils.isEmpty(AppConfig.feedbackUrl)) {
                    openBrowser(AppConfig.feedbackUrl);
                }
                break;
            case R.id.rl_rule:
                // Tapping anywhere in the rule row flips the checkbox, giving a larger target than
                // the box itself.
                boolean checked = checkBox.isChecked();
                checkBox.setChecked(!checked);
                break;
            default:
                break;
        }
    }

    /**
     * 退出页面的逻辑
     */
    private void returnLogic(boolean loginSucceeded) {
        // Coming from splash there is no previous screen to return to, so the next screen is
        // started before finishing: the discount page when AppConfig.retryCount is exactly 1, the
        // main screen otherwise.
        boolean isSplash = TextUtils.equals(source, "SplashActivity");
        if (isSplash) {
            if (AppConfig.retryCount == 1) {
                startActivity(new Intent(this, NewUserDiscountActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            // Clears the guide-page flag so it is not shown again after this page has been passed.
            SpUtils.putValue("key_guide_page_v2.0", Boolean.FALSE, false);
        }
        if (loginSucceeded) {
            ReportManager.getInstance().reportEvent("", "event_login_account", "system");
        }
        // setResult runs before finish so callers of launchWithResult receive 200 or 0.
        setResult(loginSucceeded ? RESULT_CODE_LOGIN_SUCCESS : RESULT_CODE_LOGIN_UNFINSHED);
        finish();
    }

    /**
     * 跳转到第三方登录页面
     */
    private void thirdLogin(int platform) {
        // Stored on the activity as well, because notifyEvent runs much later in the async chain
        // and still needs the chosen provider.
        this.platform = platform;
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showLong(AppContext.getContext().getResources()
                        .getString(R.string.login_log_out_success));
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception e, int errorCode) {
                ToastUtils.showLong(AppContext.getContext().getResources()
                        .getString(R.string.login_failed));
                loadingDialog.dismiss();
            }

            @Override
            public void onResult(LoginResult result) {
                String msg = "loginSuccess: \tresult\t" + result;
                String code;
                // Each provider exposes its server code differently: Google gives an ID token,
                // Facebook wraps it in an access-token bean, and any other token type falls back
                // to its plain access token.
                if (result.getToken() instanceof GoogleToken) {
                    code = ((GoogleToken) result.getToken()).getIdToken();
                } else if (result.getToken() instanceof FaceBookToken) {
                    code = ((FaceBookToken) result.getToken()).getAccessTokenBean().token;
                } else {
                    code = result.getToken().getAccessToken();
                }
                // Only 9 maps to LoginType.GOOGLE; every other platform value, including 7 from
                // the Facebook button, is sent as FB. An empty code stops the chain and closes the
                // dialog.
                if (!TextUtils.isEmpty(code)) {
                    loginNox(code, platform == 9
                            ? LoginType.GOOGLE : LoginType.FB);
                } else {
                    loadingDialog.dismiss();
                }
                ToastUtils.showLong(AppContext.getContext().getResources()
                        .getString(R.string.login_success));
            }
        };
        // Platform, callback and loading flag are set on HashUtils first, before
        // _ReenterActivity.newInstance is called.
        HashUtils.platform = platform;
        HashUtils.loginCallback = new LoginCallbackDelegate(loginCallback);
        HashUtils.showLoading = false;
        _ReenterActivity.newInstance(this, 10000);
    }

    /**
     * 用code登录服务器获取基本信息
     */
    private void loginNox(String code, LoginType loginType) {
        // Sends the provider code to the account server as a form with the client id, provider
        // name, code and a fixed full-profile scope.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("client_id", HashUtils.CLIENT_ID);
        formBuilder.add("provider", loginType.value);
        formBuilder.add("code", code);
        formBuilder.add("scope", "userinfo_full");
        FormBody formBody = formBuilder.build();
        loginNetHelper.enqueue(loginNetHelper.loginService.loginThird(formBody), new ResultCallback<LoginBean>() {
            @Override
            public void onSuccess(retrofit2.Call<LoginBean> call, Response<LoginBean> response) {
                // The chain continues only for a 2xx response with a body that carries an openid;
                // anything else closes the dialog and leaves the user on this page.
                if (response.isSuccessful() && response.body() != null) {
                    LoginBean loginBean = response.body();
                    String msg = "onSuccess: \tLoginBean\t" + loginBean;
                    if (loginBean.getOpenid() != null) {
                        requestUserInfo(loginBean);
                    } else {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginBean> call, Throwable t) {
                String msg = "onError: \tt\t" + t;
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo(LoginBean loginBean) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // The token and openid come from the LoginBean just received, and the same bean is passed
        // on so insertInDb can store its refresh token, type and expiry.
        formBuilder.add("access_token", loginBean.getAccessToken());
        formBuilder.add("openid", loginBean.getOpenid());
        FormBody formBody = formBuilder.build();
        loginNetHelper.enqueue(
                loginNetHelper.loginService.getUserInfo(formBody),
                new ResultCallback<UseInfoBean>() {
                    @Override
                    public void onSuccess(retrofit2.Call<UseInfoBean> call, Response<UseInfoBean> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            String msg = "onSuccess: \tUseInfoBean\t" + response.body();
                            // Hands both beans to the background save, which continues to
                            // checkMergerData on success.
                            insertInDb(response.body(), loginBean);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<UseInfoBean> call, Throwable t) {
                        String msg = "onError: \tt\t" + t;
                        loadingDialog.dismiss();
                    }
                });
    }

    private void openBrowser(String url) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the viewer open in its own task; any exception, such as
            // no app able to handle the URL, is swallowed and the page stays as it is.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * lottie动画
     */
    private void openLottieLoop() {
        lottieViewLoop.setImageAssetsFolder("images_login");
        lottieViewLoop.setAnimation("login_loop.json");
        // Configures an endless loop restarting from the first frame; playback itself is started
        // in onResume.
        lottieViewLoop.setRepeatCount(ValueAnimator.INFINITE);
        lottieViewLoop.setRepeatMode(ValueAnimator.RESTART);
        lottieViewLoop.addAnimatorUpdateListener(
                animation -> {
                    // Hides the static logo when an update reports fraction 0, which happens at
                    // the start of each loop; nothing here shows it again.
                    if (animation.getAnimatedFraction() == 0) {
                        ivGuideLogo.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like close or skip: unfinished result, and the splash source still opens
        // the next screen.
        returnLogic(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing source after destruction means a late async callback sees no source and skips
        // the source-specific analytics.
        source = null;
        if (lottieViewLoop != null) {
            lottieViewLoop.cancelAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing in onPause and resuming in onResume keeps the loop from running while the page
        // is hidden.
        if (lottieViewLoop.isAnimating()) {
            lottieViewLoop.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lottieViewLoop.isAnimating()) {
            lottieViewLoop.playAnimation();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 内存紧张或进程进入后台较久时清理图片内存缓存
        if (level >= TRIM_MEMORY_RUNNING_LOW && level < TRIM_MEMORY_UI_HIDDEN
                || level >= TRIM_MEMORY_MODERATE) {
            com.bumptech.glide.Glide.get(this).clearMemory();
        }
    }

    public void deviceLogin(View view) {
        if (isAlive()) {
            loadingDialog.show();
        }
        // Uses the device's Android ID as the login code and then follows the same loginNox chain
        // as the provider logins.
        String deviceCode = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
        loginNox(deviceCode, LoginType.TEST);
    }
}
