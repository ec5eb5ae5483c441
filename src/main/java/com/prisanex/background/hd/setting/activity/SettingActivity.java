/*
 * Settings screen that shows and edits download options, live-wallpaper audio, the incoming-call
 * splash switch and account logout, storing choices through SpUtils and logging an analytics event
 * for each user action. Clicks on bound rows arrive through onClick and are dispatched by view ID
 * in onIntervalClick, while the two SwitchCompat controls use checked-change listeners attached in
 * initView. When started through launchWithPath, the screen keeps the given video path and, on
 * back or an audio toggle, closes via finishPage with that path and the audio switch state as its
 * result instead of just finishing. Changing the download path runs a storage permission check,
 * then opens DownloadPathActivity for a result that onActivityResult applies.
 */
package com.prisanex.background.hd.setting.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;
import com.prisanex.background.hd.module.live.VideoWallpaper;
import com.prisanex.background.hd.setting.widget.NormalSwitch;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.storage.prefs.StoreNavigator;
import app.storage.prefs.WallpaperUtils;
import app.startup.AppConfig;
import app.data.BaseDbManager;
import app.data.IncomingSplashManager;
import app.data.UserManager;
import app.data.bean.UserInfo;
import app.ui.util.AppUtils;
import e.a0.a.a.k.model.ItemPosition;
import app.net.auth.LoginNetHelper;
import app.backup.sync.CollectedReportThread;
import app.backup.sync.LoginManager;
import app.session.local.LocalUserStore;
import app.download2.StorageUtils;
import permission.overlay.HashUtils;
import network.api.ResultCallback;
import app.network.login.LoginTokenClient;
import shared.android.utils.common.PermissionRequest;
import app.base.AppContext;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity2 {

    /**
     * Intent extra key for the video path: read from the launch intent in initializeData and
     * echoed back in the result by finishPage.
     */
    public static String VIDEO_PATH_KEY = "video_path_key";
    /**
     * Result extra key carrying whether the live-audio switch was on when finishPage closed the
     * screen.
     */
    public static String AUDIO_ON_KEY = "audio_on_key";

    @BindView(R.id.iv_back) public FrameLayout flBack;

    @BindView(R.id.ll_download_wifi) public LinearLayout llDownloadWifi;
    @BindView(R.id.ll_notify) public LinearLayout llNotify;
    @BindView(R.id.ll_path) public LinearLayout llPath;
    @BindView(R.id.tv_path) public TextView tvPath;

    @BindView(R.id.rl_live_wallpaper_audio) public RelativeLayout liveWallpaperAudio;
    @BindView(R.id.switch_audio) public SwitchCompat switchOpenLiveAudio;

    @BindView(R.id.rl_open_incoming) public RelativeLayout rlOpenIncoming;
    @BindView(R.id.switch_incoming) public SwitchCompat switchOpenIncoming;

    @BindView(R.id.tv_audio_on_desc) public TextView tvAudioOnDesc;
    @BindView(R.id.tv_incoming_desc) public TextView mTvIncomingDesc;

    @BindView(R.id.switch_notify) public NormalSwitch switchNotify;
    @BindView(R.id.switch_wifi) public NormalSwitch switchWifi;

    @BindView(R.id.tv_log_out) public TextView mTvLogOut;
    @BindView(R.id.rl_setting_cancel_account) public RelativeLayout rlSettingCancelAccount;


    /**
     * Non-empty only when launched through launchWithPath; it switches back handling and the audio
     * toggle from local changes to returning a result.
     */
    private String videoPath;
    /**
     * Created in initView and used by logout; onDestroy calls it without a null check, so initView
     * must have run before the screen is destroyed.
     */
    private LoginNetHelper wallPaperLoginNetHelper;
    private LoginTokenClient loginNetHelper;


    /**
     * Every row listed here is also wired by SettingActivity_ViewBinding, whose debouncing
     * listeners call this method; it only hands the view on to the base class.
     */
    @OnClick({R.id.iv_back, R.id.ll_download_wifi, R.id.ll_notify, R.id.ll_path, R.id.tv_log_out, R.id.rl_setting_feedback,
            R.id.rl_setting_rate, R.id.rl_setting_about})
    @Override public void onClick(View view) {
        super.onClick(view);
    }

    @Override public boolean enableButterKnife() {
        return true;
    }

    /**
     * initializeData sets text and switch state on bound views, so it relies on super.onCreate
     * having inflated the layout and run the bindings first.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeData();
    }

    @Override public void onIntervalClick(View view) {
        // Dispatches by view ID; IDs not listed fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.ll_path:
                changeDownloadPath();
                break;
            case R.id.ll_notify:
                // Flips the notify switch to the opposite of its public checked field.
                if (switchNotify.checked) {
                    switchNotify.setChecked(false);
                } else {
                    switchNotify.setChecked(true);
                }
                break;
            case R.id.ll_download_wifi:
                // Flips the Wi-Fi-only download switch and stores the new value under
                // key_enable_wifi_download, the same key initializeData reads with a default of
                // true.
                if (switchWifi.checked) {
                    switchWifi.setChecked(false);
                    SpUtils.putValue("key_enable_wifi_download", false, false);
                } else {
                    switchWifi.setChecked(true);
                    SpUtils.putValue("key_enable_wifi_download", true, false);
                }
                // Logged after the flip, so setting_wifi carries the new state: a switch that was
                // on reports false.
                Bundle setWifi = new Bundle();
                setWifi.putBoolean("setting_wifi", switchWifi.checked);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent(
                        "set_settings_wifi",
                        setWifi
                );
                break;
            case R.id.iv_back:
                // Without a video path the screen just closes; with one it returns the path and
                // audio state through finishPage, matching the back-key handling in onKeyDown.
                if (TextUtils.isEmpty(this.videoPath)) {
                    finish();
                } else {
                    this.finishPage();
                }
                break;
            case R.id.tv_log_out:
                // logout returns early when no user is logged in, but the click event is logged
                // either way.
                logout();
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(
                        "click_setting_log_out");
                break;
            case R.id.rl_setting_feedback:
                FeedbackActivity.launch(this);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(
                        "click_setting_feed_back");
                break;
            case R.id.rl_setting_rate:
                StoreNavigator.openPlayStore(this, getPackageName());
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(
                        "click_setting_rate_us");
                break;
            case R.id.rl_setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams(
                        "click_setting_about");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the answer to jump2SelectPath's request (code 48) carrying
        // DownloadPathActivity's own result code and a non-null intent; cancellations and other
        // results leave the shown path untouched.
        if (requestCode == PATH_REQUEST_CODE && resultCode == DownloadPathActivity.PATH_RESULT_CODE
                && data != null) {
            boolean hasUpdatePathExtra = data.hasExtra("keyStorePath");
            if (hasUpdatePathExtra) {
                String newPath = data.getStringExtra("keyStorePath");
                // An empty or missing path is ignored, so the label, the stored key_download_path
                // and the analytics event are updated together or not at all.
                if (!TextUtils.isEmpty(newPath)) {
                    tvPath.setText(newPath);
                    SpUtils.putValue("key_download_path", newPath, false);
                    Bundle setPath = new Bundle();
                    setPath.putString("setting_path", newPath);
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent(
                            "set_settings_path",
                            setPath
                    );
                }
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cancels requests queued by logout on this helper when the screen goes away.
        wallPaperLoginNetHelper.cancelRequests();
        if (loginNetHelper != null) {
            loginNetHelper.cancelRequests();
        }
    }

    @Override public void initView() {
        super.initView();
        fitStatusIcons();
        // The path row is shown only when StorageUtils reports custom paths as supported;
        // otherwise it is removed from the layout.
        llPath.setVisibility(StorageUtils.isCustomPathSupported() ? View.VISIBLE : View.GONE);
        wallPaperLoginNetHelper = new LoginNetHelper();
        // The logout entry is GONE for guests; after a successful logout it is set INVISIBLE
        // instead.
        mTvLogOut.setVisibility(AppUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
        //设置是否打开动态壁纸的声音
        boolean isAudioOn = SpUtils.getBooleanWithSource(
                "liveWallPaperAudioOn",
                true,
                true,
                true
        );
        // The saved value is applied before the listener is attached, so restoring it fires no
        // event or service call.
        switchOpenLiveAudio.setChecked(isAudioOn);
        switchOpenLiveAudio.setOnCheckedChangeListener(this::onLiveAudioChanged);
        // The incoming-call row appears only when IncomingSplashManager holds at least one entry;
        // with a count of 0 the row is hidden, disabled and forced unchecked.
        boolean isShowIncoming = IncomingSplashManager.getInstance().getCount() > 0;
        switchOpenIncoming.setEnabled(isShowIncoming);
        mTvIncomingDesc.setEnabled(isShowIncoming);
        rlOpenIncoming.setVisibility(isShowIncoming ? View.VISIBLE : View.GONE);
        if (isShowIncoming) {
            boolean isIncomingOn = app.wallpaper.util2.WallpaperUtils.isIncomingSplashEnabled();
            switchOpenIncoming.setChecked(isIncomingOn);
        } else {
            switchOpenIncoming.setChecked(false);
        }
        // isShowIncoming is captured once here, so the listener keeps the value from when the
        // screen was built even if the count changes later.
        switchOpenIncoming.setOnCheckedChangeListener(
                (b, isChecked) -> onIncomingSplashChanged(isShowIncoming, b, isChecked));
    }

    public void onIncomingSplashChanged(boolean isShowIncoming, CompoundButton b,
            boolean isChecked) {
        // isPressed is false for programmatic setChecked calls, so only user touches get past this
        // guard; the second check blocks toggles when no incoming-call entries existed at init.
        if (!b.isPressed() || !isShowIncoming) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("OpenCallerShow", isChecked);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent(
                "click_setting_switch_open_caller_show", bundle);
        // Persists the choice under keyOpenIncomingSplash, then starts or stops
        // AnswerCallSplashService to match it.
        if (isChecked) {
            SpUtils.putValue("keyOpenIncomingSplash", true, true);
            startAnswerService();
        } else {
            SpUtils.putValue("keyOpenIncomingSplash", false, true);
            stopAnswerService();
        }
    }

    public void onLiveAudioChanged(CompoundButton b, boolean isChecked) {
        if (!b.isPressed()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("OpenLiveAudio", isChecked);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent(
                "click_setting_switch_live_audio", bundle);
        // In result mode the choice is not stored here: the screen closes at once and the caller
        // receives the new switch state as AUDIO_ON_KEY.
        if (!TextUtils.isEmpty(videoPath)) {
            finishPage();
        } else {
            // Stores liveWallPaperAudioOn and, only if VideoWallpaper is the active wallpaper
            // service, tells it to openVolume or muteVolume through the action extra.
            if (isChecked) {
                SpUtils.putValue("liveWallPaperAudioOn", true, true);
                if (WallpaperUtils.isWallpaperServiceActive(
                        SettingActivity.this, "com.prisanex.background.hd.module.live.VideoWallpaper")) {
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, VideoWallpaper.class);
                    intent.putExtra("action", "openVolume");
                    startService(intent);
                }
            } else {
                SpUtils.putValue("liveWallPaperAudioOn", false, true);
                if (WallpaperUtils.isWallpaperServiceActive(SettingActivity.this,
                        "com.prisanex.background.hd.module.live.VideoWallpaper")) {
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, VideoWallpaper.class);
                    intent.putExtra("action", "muteVolume");
                    startService(intent);
                }
            }
        }
    }

    private void initializeData() {
        // A missing extra leaves videoPath null, which TextUtils.isEmpty treats like an empty
        // string, so the screen runs in plain mode.
        if (getIntent() != null) {
            videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        }
        // The shown path comes from AppConfig.downloadPath, not from the key_download_path value
        // written in onActivityResult.
        tvPath.setText(AppConfig.downloadPath);
        // Wi-Fi-only download defaults to on when nothing is stored.
        boolean isEnableWifiDownload = SpUtils.getBoolean2("key_enable_wifi_download", true);
        switchWifi.setChecked(isEnableWifiDownload);
    }

    private void changeDownloadPath() {
        // Both read and write storage permissions must be held to skip the request.
        boolean isOWPermission
                = PermissionRequest.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        if (!isOWPermission) {
            PermissionRequest permissionRequest
                    = new PermissionRequest(new String[] { "STORAGE" });
            // Granted goes straight to the path picker; denied hands off to
            // WallpaperUtils.requestStoragePermission instead of opening it.
            permissionRequest.callback = new PermissionRequest.PermissionCallback2() {
                @Override public void onGranted() {
                    jump2SelectPath();
                }

                @Override public void onDenied() {
                    app.wallpaper.util2.WallpaperUtils.requestStoragePermission(SettingActivity.this);
                }
            };
            permissionRequest.request();
        } else {
            jump2SelectPath();
        }
    }

    private void jump2SelectPath() {
        // The result comes back to onActivityResult under PATH_REQUEST_CODE.
        DownloadPathActivity.launchForResult(this, PATH_REQUEST_CODE);
    }

    @Override public int getLayoutId() {
        return R.layout.act_setting2;
    }

    @Override public boolean enableTranslucentStatus() {
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of BACK and returns true, so the base class does not also
        // process it; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (TextUtils.isEmpty(videoPath)) {
                finish();
            } else {
                finishPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishPage() {
        Intent intent = new Intent();
        // Echoes the caller's video path and reports the audio switch's current state, whether or
        // not the user changed it.
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        intent.putExtra(AUDIO_ON_KEY, switchOpenLiveAudio.isChecked());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it; activity contexts launch normally.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchWithPath(Activity activity, String videoPath, int requestCode) {
        // Result mode: the caller gets RESULT_OK with VIDEO_PATH_KEY and AUDIO_ON_KEY under its
        // requestCode once the user leaves by back or toggles the audio switch.
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.putExtra(VIDEO_PATH_KEY, videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    private void logout() {
        // Guests return here without any network call.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        // Token and openid come from LoginManager's current user, which is assumed non-null
        // whenever isLoggedIn is true.
        String accessToken = LoginManager.InstanceHolder.instance.getCurrentUser().accessToken;
        String openId = LoginManager.InstanceHolder.instance.getCurrentUser().openId;
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override public void onSuccess(Call<String> call,
                    Response<String> response) {
                // Only a response whose JSON code is 0 counts as success; any other code, like
                // onFailure, leaves local state and the button as they were.
                if (AppContext.getJsonInt(response.body(), "code") == 0) {
                    UserInfo user
                            = UserManager.InstanceHolder.instance.findCurrent();
                    if (user != null) {
                        // Marks the stored user as logged out and saves it rather than deleting
                        // it.
                        user.loggedIn = false;
                        UserManager.InstanceHolder.instance.saveUser(user);
                    }
                    new CollectedReportThread().start();
                    LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                    // Posts an ItemPosition event through EventBus so subscribers elsewhere can
                    // react to the logout.
                    EventBus.getDefault().post(new ItemPosition(null, 20));
                    ToastUtils.showShort(R.string.user_login_out_success);
                    // INVISIBLE keeps the row's space in the layout, unlike the GONE used in
                    // initView.
                    mTvLogOut.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        };
        // Form fields are URL-encoded by the form body.
        FormBody body = new FormBody.Builder().add("access_token", accessToken).add("openid", openId).build();
        wallPaperLoginNetHelper.enqueue(wallPaperLoginNetHelper.api.logout(body), callback);
    }

    private void cancelAccount() {
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        UserInfo userInfo = AppConfig.userInfo;
        String accessToken = userInfo.accessToken;
        String openId = userInfo.openId;
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override public void onSuccess(Call<String> call,
                    Response<String> response) {
                if (AppContext.getJsonInt(response.body(), "code") == 0) {
                    BaseDbManager manager = UserManager.InstanceHolder.instance;
                    UserInfo currentUser = AppConfig.userInfo;
                    manager.daoSession.usersDao.save(currentUser);
                    new CollectedReportThread().start();
                    LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                    EventBus.getDefault().post(new ItemPosition(null, 20));
                    ToastUtils.showLong("注销成功了小子");
                    mTvLogOut.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {

            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", HashUtils.CLIENT_ID);
        params.put("clientSecret", HashUtils.CLIENT_SECRET);
        params.put("accessToken", accessToken);
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("client_id", HashUtils.CLIENT_ID);
        formBuilder.add("access_token", accessToken);
        formBuilder.add("openid", openId);
        // The signature covers every "key:value," pair of the parameter map
        StringBuilder signSource = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            signSource.append(entry.getKey()).append(":").append(entry.getValue());
            signSource.append(",");
        }
        formBuilder.add("sign", HashUtils.hash(signSource.toString().getBytes()));
        FormBody body = formBuilder.build();
        loginNetHelper.enqueue(loginNetHelper.loginService.destroyAccount(body), callback);
    }


    private void startAnswerService() {
        try {
            Intent intent = new Intent(AppContext.getAppContext(), AnswerCallSplashService.class);
            // Below Android 8.0 a plain startService works; from 8.0 on, starting a service that
            // may run while the app is in the background needs startForegroundService. Any
            // exception is swallowed, so a failed start is silent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startService(intent);
            } else {
                //noinspection all
                startForegroundService(intent);
            }
        } catch (Exception e) {
        }
    }

    private void stopAnswerService() {
        // Any exception is caught and dropped, so a failed stop still leaves keyOpenIncomingSplash
        // already set to false.
        try {
            Intent intent = new Intent(AppContext.getAppContext(), AnswerCallSplashService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            stopService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Request code passed by jump2SelectPath and matched in onActivityResult.
     */
    public static final int PATH_REQUEST_CODE = 48;

    public static final String TAG = SettingActivity.class.getSimpleName();
}
