/*
 * Shows a checklist of permission rows that must be granted before an incoming-call splash is
 * applied, and applies it when the next-step button is pressed. Each row is an IncludedLayout that
 * binds its own title and button. It asks for its permission through a runtime request, a system
 * settings screen, a guide helper or a confirm dialog, and repaints its button through
 * setPermissionBtnState. The activity holds the granted flags, and checkCurrentPermission
 * refreshes all of them on every onResume. onActivityResult and onPermissionGranted update single
 * flags, and checkCurrentPermission and onPermissionGranted then recompute whether tv_next_step is
 * enabled. SDK level, vivoOs and setVideoOnly decide which rows are shown and which flags gate
 * that button.
 */
package com.prisanex.background.hd.module.incomingScreen.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrilor.app.permissionlib.guide.PermissionGuideHelper;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;
import com.ralrilor.app.permissionlib.guide.config.PermissionGuideConfig;
import com.ralrilor.app.permissionlib.guide.manager.PermissionActionManager;
import com.tapjoy.sdk.R;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.main.dialog.NormalAlterDialog;

import app.storage.prefs.SpUtils;
import app.data.PaperDownloadManager;
import app.data.bean.PaperDownloadInfo;
import app.dialog.SimpleCenteredDialog;
import app.ui.util.AppUtils;
import app.call.splash.IncomingSplashManager;
import app.call.permission.PermissionStateListener;
import app.call.permission.PermissionGrantListener;
import app.call.permission.PermissionRetryListener;
import app.wallpaper.util2.WallpaperUtils;
import app.base.AppContext;
import app.util.BundleUtils;
import shared.android.utils.common.PermissionRequest;
import permission.overlay.OverlayPermission;

import java.lang.ref.WeakReference;

public class IncomingCallCheckPermissionActivity extends BaseActivity {
    public static final String TAG = IncomingCallCheckPermissionActivity.class.getSimpleName();
    /**
     * Request codes tag results. ALERT_WINDOW, WRITE_SETTING and NOTIFICATION_BAR are matched in
     * onActivityResult, while ANSWER_CALL, ACCESS_CONTACT and READ_PHONE_STATE are matched in
     * onPermissionGranted.
     */
    public static final int REQUEST_CODE_AUTO_LAUNCH = 60001;
    public static final int REQUEST_CODE_READ_CALL_LOG = 60002;
    public static final int REQUEST_CODE_NOTIFICATION_BAR = 60004;
    public static final int REQUEST_CODE_ANSWER_CALL = 60003;
    public static final int REQUEST_CODE_ACCESS_CONTACT = 60005;
    public static final int REQUEST_CODE_ALERT_WINDOW = 60006;
    public static final int REQUEST_CODE_WRITE_SETTING = 60007;
    /**
     * The intent extra keys are written by launch and read back in initData.
     */
    public static final String KEY_PAGEDOWNLOAD_ID = "KEY_PAGEDOWNLOAD_ID";
    public static final String KEY_SET_VIDEO_ONLY = "KEY_SET_VIDEO_ONLY";
    public static final int REQUEST_CODE_READ_PHONE_STATE = 60008;
    //vivo后台弹出界面权限
    public static final int REQUEST_CODE_BG_POP = 60009;
    public static final int REQUEST_CODE_LOCK_SHOW = 60010;
    public static final String KEY_IS_STATIC_PIC = "KEY_IS_STATIC_PIC";
    public static final String KEY_STATIC_PIC_PATH = "KEY_STATIC_PIC_PATH";

    /**
     * These are the button states that setPermissionBtnState understands. MANUAL_SETED is chosen
     * for an ungranted row only when vivoOs is true and the row is bgPop, lockShow or
     * answer-phone.
     */
    public static final int BTN_STATE_SETED = 1;
    public static final int BTN_STATE_UNSET = 2;
    public static final int BTN_STATE_MANUAL_SETED = 3;

    @BindView(R.id.iv_close_page)
    public ImageView mIvClosePage;
    @BindView(R.id.rl_permission_auto_launch)
    public RelativeLayout mRlPermissionAutoLaunch;
    @BindView(R.id.rl_permission_read_call)
    public RelativeLayout mRlPermissionReadCall;
    @BindView(R.id.rl_permission_answer_phone)
    public RelativeLayout mRlPermissionAnswerPhone;
    @BindView(R.id.rl_permission_notification_bar)
    public RelativeLayout mRlPermissionNotificationBar;
    @BindView(R.id.rl_permission_access_contanct)
    public RelativeLayout mRlPermissionAccessContanct;
    @BindView(R.id.rl_permission_alert_window)
    public RelativeLayout mRlPermissionAlertWindow;
    @BindView(R.id.rl_permission_write_setting)
    public RelativeLayout mRlPermissionWriteSetting;
    @BindView(R.id.rl_permission_phone_state)
    public RelativeLayout mRlPermissionPhoneState;
    @BindView(R.id.rl_permission_bgPop)
    public RelativeLayout mRlPermissionBgPop;
    @BindView(R.id.rl_permission_lockShow)
    public RelativeLayout mRlPermissionLockShow;
    @BindView(R.id.tv_next_step)
    public TextView mTvNextStep;

    private IncludedLayout mIncludedLayoutAutoLaunch;
    private IncludedLayout mIncludedReadCall;
    private IncludedLayout mIncludedAnswerPhone;
    private IncludedLayout mIncludedNotifyBar;
    private IncludedLayout mIncludedAccessContanct;
    private IncludedLayout mIncludedAlertWindow;
    private IncludedLayout mIncludedWriteSetting;
    private IncludedLayout mIncludedPhoneState;
    private IncludedLayout mIncludedLayoutBackPop;
    private IncludedLayout mIncludedLayoutLockShow;

    private PaperDownloadInfo paperDownloadInfo;
    /**
     * Stays at -1 when the extra is absent. paperDownloadInfo is looked up only for ids above 0;
     * otherwise it stays null and is passed as null to setAsRingtone.
     */
    private long pageDownloadId;
    /**
     * Defaults to true when the extra is missing. When it is false, the write-setting row is shown
     * on API 23 and above, and canWriteSetting joins the next-step gate.
     */
    private boolean setVideoOnly;
    private SimpleCenteredDialog loadingDialog;

    //是否已经取得各种权限
    public boolean vivoOs;
    private boolean grantedAnwserCall;
    /**
     * Starts as true below API 28, but checkCurrentPermission forces it to true on every resume.
     * It appears in no next-step condition.
     */
    private boolean grantedReadCall = Build.VERSION.SDK_INT<Build.VERSION_CODES.P;
    public boolean grantedAlertWindow;
    private boolean grantedPhoneState;
    private boolean grantedReadContancts;
    private boolean canWriteSetting;
    private boolean grantedBindNotificationBar;

    /**
     * grantedBgPop and grantedLockShow come only from stored preferences in
     * checkCurrentPermission. They gate the next step only when vivoOs is true.
     */
    private boolean grantedBgPop;//允许后台弹出页面
    private boolean grantedLockShow;//允许锁屏显示桌面
    private boolean staticPic;
    private String staticPicPath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vivoOs must be known before initView, because the bgPop and lockShow rows are shown or
        // hidden from it. initData must run before initView for the same reason, since
        // setVideoOnly decides the write-setting row.
        vivoOs = AppUtils.isVivoOs();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            pageDownloadId = intent.getLongExtra(KEY_PAGEDOWNLOAD_ID, -1);
            setVideoOnly = intent.getBooleanExtra(KEY_SET_VIDEO_ONLY, true);
            if (pageDownloadId > 0) {
                paperDownloadInfo = PaperDownloadManager.getInstance().findById(pageDownloadId);
            }
            staticPic = intent.getBooleanExtra(KEY_IS_STATIC_PIC, false);
            staticPicPath = intent.getStringExtra(KEY_STATIC_PIC_PATH);
        }
    }

    private void initView() {
        // The auto-launch root id has no case in IncludedLayout's title switch, so that row gets
        // the default permission_auto_start title.
        mIncludedLayoutAutoLaunch = new IncludedLayout(mRlPermissionAutoLaunch, this);
        mIncludedReadCall = new IncludedLayout(mRlPermissionReadCall, this);
        mIncludedAnswerPhone = new IncludedLayout(mRlPermissionAnswerPhone, this);
        mIncludedNotifyBar = new IncludedLayout(mRlPermissionNotificationBar, this);
        mIncludedAccessContanct = new IncludedLayout(mRlPermissionAccessContanct, this);
        mIncludedAlertWindow = new IncludedLayout(mRlPermissionAlertWindow, this);
        mIncludedWriteSetting = new IncludedLayout(mRlPermissionWriteSetting, this);
        mIncludedPhoneState = new IncludedLayout(mRlPermissionPhoneState, this);
        mIncludedLayoutBackPop = new IncludedLayout(mRlPermissionBgPop, this);
        mIncludedLayoutLockShow = new IncludedLayout(mRlPermissionLockShow, this);

        // The auto-launch row is painted as granted and then hidden, so the user never sees it.
        mIncludedLayoutAutoLaunch.updateButtonState(true);
        mRlPermissionAutoLaunch.setVisibility(View.GONE);
        mRlPermissionBgPop.setVisibility(vivoOs ? View.VISIBLE : View.GONE);
        mRlPermissionLockShow.setVisibility(vivoOs ? View.VISIBLE : View.GONE);
        // The notification-listener row is shown only below API 26. upDateNextStepBtnState
        // requires its flag only below API 26 as well.
        mRlPermissionNotificationBar.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        // The write-setting row is visible only when setVideoOnly is false and the API level is 23
        // or higher, where Settings.System.canWrite exists.
        mRlPermissionWriteSetting.setVisibility(setVideoOnly ? View.GONE : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE));
        loadingDialog = new SimpleCenteredDialog(this);
    }

    @Override
    public boolean enableButterKnifeBind() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_incoming_call_check_permission;
    }

    /**
     * Passing -1 as the id skips the download lookup, and setVideoOnly is forced to true. The
     * splash then comes from viewPath only if isStaticPic is true.
     */
    public static void launch(Context context, boolean isStaticPic, String viewPath) {
        launch(context, -1, isStaticPic, viewPath, true);
    }

    public static void launch(Context context, long pageDownloadId, boolean setVideoOnly) {
        launch(context, pageDownloadId, false, null, setVideoOnly);
    }

    public static void launch(Context context, long pageDownloadId, boolean isStaticPic, String viewPath, boolean setVideoOnly) {
        Intent intent = new Intent(context, IncomingCallCheckPermissionActivity.class);
        intent.putExtra(KEY_PAGEDOWNLOAD_ID, pageDownloadId);
        intent.putExtra(KEY_SET_VIDEO_ONLY, setVideoOnly);
        intent.putExtra(KEY_IS_STATIC_PIC, isStaticPic);
        if (viewPath != null)
            intent.putExtra(KEY_STATIC_PIC_PATH, viewPath);
        // An Application context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Clicks on the close icon and the next-step button go through BaseActivity.onClick.
     * onNoDoubleClick below handles these two ids.
     */
    @OnClick({R.id.iv_close_page, R.id.tv_next_step})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.iv_close_page:
                finish();
                break;
            case R.id.tv_next_step:
                // tv_next_step is enabled only when upDateNextStepBtnState's gate holds, so this
                // runs only after the required rows are granted.
                setIncomingSplash();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkCurrentPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ALERT_WINDOW:
                if (resultCode == Activity.RESULT_OK) {
                    grantedAlertWindow = OverlayPermission.hasOverlayPermission(this);
                    mIncludedAlertWindow.updateButtonState(grantedAlertWindow);
                }
                break;
            case REQUEST_CODE_WRITE_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        canWriteSetting = Settings.System.canWrite(AppContext.getContext());
                        mIncludedWriteSetting.updateButtonState(canWriteSetting);
                    }
                }
                break;
            case REQUEST_CODE_NOTIFICATION_BAR:
                if (resultCode == Activity.RESULT_OK) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The notification-listener state is re-read on result only for API 24 and 25.
                    if (sdkInt == Build.VERSION_CODES.N || sdkInt == Build.VERSION_CODES.N_MR1) {
                        grantedBindNotificationBar = WallpaperUtils.isNotificationListenerEnabled();
                        mIncludedNotifyBar.updateButtonState(grantedBindNotificationBar);
                    }
                }
                break;
        }
    }

    public final void checkCurrentPermission() {
        // When vivoOs is true, answer-call, bgPop and lockShow come from preference flags, not
        // from runtime permission checks. The answer-call key here matches the key that
        // showPermissionDialog is given.
        if (vivoOs) {
            grantedBgPop = SpUtils.getBoolean("permission_vivo_bgpop", false);
            grantedLockShow = SpUtils.getBoolean("permission_lock_show", false);
            grantedAnwserCall = SpUtils.getBoolean("permission_answer_call", false);
            mIncludedLayoutBackPop.updateButtonState(grantedBgPop);
            mIncludedLayoutLockShow.updateButtonState(grantedLockShow);
            mIncludedAnswerPhone.updateButtonState(grantedAnwserCall);
        } else {
            // On API 26 and above, answering calls needs both ANSWER_PHONE_CALLS and CALL_PHONE.
            // Below 26, CALL_PHONE alone is enough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                grantedAnwserCall = PermissionRequest.hasPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE);
            } else {
                grantedAnwserCall =  PermissionRequest.hasPermissions(Manifest.permission.CALL_PHONE);
            }
            mIncludedAnswerPhone.updateButtonState(grantedAnwserCall);
        }
        grantedAlertWindow = OverlayPermission.hasOverlayPermission(this);
        mIncludedAlertWindow.updateButtonState(grantedAlertWindow);
        // The read-call row is always treated as granted and kept hidden, whatever the API level.
        grantedReadCall = true;
        mRlPermissionReadCall.setVisibility(View.GONE);
        mIncludedReadCall.updateButtonState(grantedReadCall);
        grantedPhoneState = PermissionRequest.hasPermissions(Manifest.permission.READ_PHONE_STATE);
        mIncludedPhoneState.updateButtonState(grantedPhoneState);
        grantedBindNotificationBar = WallpaperUtils.isNotificationListenerEnabled();
        mIncludedNotifyBar.updateButtonState(grantedBindNotificationBar);
        grantedReadContancts = PermissionRequest.hasPermissions(Manifest.permission.READ_CONTACTS);
        mIncludedAccessContanct.updateButtonState(grantedReadContancts);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canWriteSetting = Settings.System.canWrite(AppContext.getContext());
            mIncludedWriteSetting.updateButtonState(canWriteSetting);
        }
        // This runs last, after every flag above has been refreshed.
        upDateNextStepBtnState();

    }


    /**
     * Represents one permission row. It holds the activity only weakly, so the row does not keep a
     * finished activity alive. granted caches the last painted state, and onClick reads it to
     * ignore taps on granted rows.
     */
    public static class IncludedLayout implements BaseActivity.PermissionListener {
        public final View rootView;
        @BindView(R.id.tvPermissionTitle)
        public TextView tvPermissionTitle;
        @BindView(R.id.tvPermissionButton)
        public TextView tvPermissionButton;
        public boolean granted;
        public final WeakReference<IncomingCallCheckPermissionActivity> activityRef;

        public IncludedLayout(View rootView, IncomingCallCheckPermissionActivity activity) {
            this.rootView = rootView;
            activityRef = new WeakReference<>(activity);
            ButterKnife.bind(this, rootView);
            // The title is picked by the row's root id. Any id not listed falls to the auto-start
            // title.
            switch (rootView.getId()) {
                case R.id.rl_permission_read_call:
                    tvPermissionTitle.setText(R.string.permission_read_call);
                    break;
                case R.id.rl_permission_answer_phone:
                    tvPermissionTitle.setText(R.string.permission_answer_phone);
                    break;
                case R.id.rl_permission_notification_bar:
                    tvPermissionTitle.setText(R.string.permission_notification_bar);
                    break;
                case R.id.rl_permission_access_contanct:
                    tvPermissionTitle.setText(R.string.permission_access_contanct);
                    break;
                case R.id.rl_permission_alert_window:
                    tvPermissionTitle.setText(R.string.permission_alert_window);
                    break;
                case R.id.rl_permission_write_setting:
                    tvPermissionTitle.setText(R.string.permission_write_setting);
                    break;
                case R.id.rl_permission_phone_state:
                    tvPermissionTitle.setText(R.string.permission_phone_state);
                    break;
                case R.id.rl_permission_bgPop:
                    tvPermissionTitle.setText(R.string.permission_vivo_bgpop);
                    break;
                case R.id.rl_permission_lockShow:
                    tvPermissionTitle.setText(R.string.permission_vivo_lock_show);
                    break;
                default:
                    tvPermissionTitle.setText(R.string.permission_auto_start);
                    break;
            }
        }


        /**
         * Stores the flag even when the activity is gone, but repaints only while the activity is
         * alive. For example, when vivoOs is true and the lockShow row is ungranted, the state is
         * MANUAL_SETED. With vivoOs false it would be UNSET, and a granted row is always SETED.
         */
        public final void updateButtonState(boolean granted) {
            this.granted = granted;
            IncomingCallCheckPermissionActivity activity = activityRef.get();
            if (activity != null) {
                int btnStat;
                boolean vivoPermission = activity.vivoOs && (rootView.getId() == R.id.rl_permission_bgPop
                        || rootView.getId() == R.id.rl_permission_lockShow || rootView.getId() == R.id.rl_permission_answer_phone);
                if (granted) btnStat = BTN_STATE_SETED;
                else btnStat = (vivoPermission ? BTN_STATE_MANUAL_SETED : BTN_STATE_UNSET);
                activity.setPermissionBtnState(tvPermissionButton, btnStat);
            }
        }

        @OnClick
        public void onClick(View view) {
            final IncomingCallCheckPermissionActivity activity = activityRef.get();
            // A granted row ignores taps unless vivoOs is true. In that case, rows backed by
            // preference flags can be opened again.
            if (granted && !activity.vivoOs)
                return;
            switch (rootView.getId()) {
                case R.id.rl_permission_notification_bar:
                    // The settings screen is started from the application context, which is why
                    // NEW_TASK is added. If the action does not resolve, an explicit settings
                    // component is tried instead, and any failure there is only printed.
                    Context context = AppContext.getContext();
                    try {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                            intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                            context.startActivity(intent);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                case R.id.rl_permission_access_contanct:
                    requestPermissions(REQUEST_CODE_ACCESS_CONTACT, Manifest.permission.READ_CONTACTS);
                    break;
                case R.id.rl_permission_phone_state:
                    requestPermissions(REQUEST_CODE_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE);
                    break;
                // The guide helper is tried first. If building or starting it throws, the code
                // opens the vivoOs permission screen when AppUtils.isVivoOs() is true. Otherwise,
                // on API 23 and above, it opens the overlay screen for this package, whose result
                // returns as REQUEST_CODE_ALERT_WINDOW. Below API 23 nothing opens.
                case R.id.rl_permission_alert_window:
                    PermissionGuideHelper guideHelper;
                    if (activity != null) {
                        try {
                            PermissionGuideConfig guideConfig = new PermissionGuideConfig();
                            guideConfig.setAppName(AppContext.getContext().getResources().getString(R.string.app_name));
                            guideConfig.setIconResId(R.mipmap.logo);
                            guideConfig.setTopBgColor(R.color.theme_color_primary);
                            PermissionGuideBean guideBean = new PermissionGuideBean(PermissionActionManager.WINDOW,
                                    AppContext.getContext().getResources().getString(R.string.app_name));
                            guideConfig.setPermissionList(guideBean);
                            guideHelper = new PermissionGuideHelper(new WeakReference<>(activityRef.get()), guideConfig);
                            guideHelper.start(new PermissionStateListener(this));
                        } catch (Exception e) {
                            if (AppUtils.isVivoOs()) {
                                WallpaperUtils.openVivoPermissionSettings(activity, REQUEST_CODE_ALERT_WINDOW);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
                                activity.startActivityForResult(intent, REQUEST_CODE_ALERT_WINDOW);
                            }
                        }
                    }
                    break;
                case R.id.rl_permission_answer_phone:
                    if (activity!=null){
                        // When vivoOs is true, the answer-call row is handled by a dialog keyed
                        // "permission_answer_call", the same key checkCurrentPermission reads.
                        // Otherwise the runtime permissions are requested, with the same API split
                        // that checkCurrentPermission uses.
                        if (activity.vivoOs) {
                            showPermissionDialog("permission_answer_call",
                                    R.string.permission_answer_phone, REQUEST_CODE_ANSWER_CALL);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                requestPermissions(REQUEST_CODE_ANSWER_CALL, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE);
                            else {
                                requestPermissions(REQUEST_CODE_ANSWER_CALL, Manifest.permission.CALL_PHONE);
                            }
                        }
                    }

                    break;
                case R.id.rl_permission_write_setting:
                    if (activity != null) {
                        activity.requestSettingPermission();
                    }
                    break;
                // bgPop and lockShow have no vivoOs check here. Their rows are only visible when
                // vivoOs is true.
                case R.id.rl_permission_bgPop:
                    showPermissionDialog("permission_vivo_bgpop", R.string.permission_vivo_bgpop, REQUEST_CODE_BG_POP);
                    break;
                case R.id.rl_permission_lockShow:
                    showPermissionDialog("permission_lock_show", R.string.permission_vivo_lock_show, REQUEST_CODE_LOCK_SHOW);
                    break;
                default:
                    break;
            }
        }


        /**
         * Passes this row as the listener, so the grant comes back to this row's
         * onPermissionGranted. Nothing is requested if the activity has been collected.
         */
        public final void requestPermissions(int requestCode, String... permissions) {
            IncomingCallCheckPermissionActivity activity = activityRef.get();
            if (activity != null) {
                activity.requestPermission(permissions, requestCode, this);
            }
        }

        @Override
        public void onPermissionGranted(String[] permissions, int requestCode) {
            IncomingCallCheckPermissionActivity activity = activityRef.get();

            if (activity == null) return;
            switch (requestCode) {
                case REQUEST_CODE_ANSWER_CALL:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Answer-call asks for two permissions, so both are checked again here
                        // instead of assuming success. Contacts and phone state request a single
                        // permission each and are simply set to true.
                        activity.grantedAnwserCall = (PermissionRequest.hasPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS));
                    } else {
                        activity.grantedAnwserCall = (PermissionRequest.hasPermissions(Manifest.permission.CALL_PHONE));
                    }
                    updateButtonState(activity.grantedAnwserCall);
                    break;
                case REQUEST_CODE_ACCESS_CONTACT:
                    activity.grantedReadContancts = true;
                    updateButtonState(true);
                    break;
                case REQUEST_CODE_READ_PHONE_STATE:
                    activity.grantedPhoneState = true;
                    updateButtonState(true);
                    break;
            }
            // Runs for every request code, including ones the switch does not match.
            activity.upDateNextStepBtnState();
        }

        /**
         * A denial leaves the row unchanged until the next onResume re-check.
         */
        @Override
        public void onPermissionDenied(String[] permissions, int requestCode) {

        }

        /**
         * The dialog shows tips as its message. The app-settings button gets a
         * PermissionRetryListener carrying requestCode, and the ignore button gets a
         * PermissionGrantListener carrying key. Nothing is shown if the activity is gone.
         */
        public final void showPermissionDialog(String key, int tips, int requestCode) {
            IncomingCallCheckPermissionActivity activity = activityRef.get();

            if (activity != null) {
                NormalAlterDialog permissionDialog = NormalAlterDialog.newInstance(BundleUtils.getString(tips), null,
                        BundleUtils.getString(R.string.app_setting), AppContext.getContext().getResources().getString(R.string.permission_ignore));
                permissionDialog.setDismissOnPause(false);
                permissionDialog.setNegativeButtonListener(new PermissionGrantListener(key, activity));
                permissionDialog.setPositiveButtonListener(new PermissionRetryListener(activity, requestCode));
                permissionDialog.show(activity.getSupportFragmentManager(), NormalAlterDialog.TAG);
            }
        }
    }

    private void upDateNextStepBtnState() {
        // 再度check其他的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            grantedReadCall = true;
            checkWithSetVideoOnly(mTvNextStep, grantedAnwserCall && grantedReadContancts && grantedAlertWindow && grantedPhoneState);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkWithSetVideoOnly(mTvNextStep, grantedAnwserCall && grantedReadContancts && grantedAlertWindow && grantedPhoneState);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkWithSetVideoOnly(mTvNextStep, grantedAnwserCall && grantedReadContancts && grantedAlertWindow && grantedPhoneState && grantedBindNotificationBar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkWithSetVideoOnly(mTvNextStep, grantedAnwserCall && grantedReadContancts && grantedAlertWindow && grantedBindNotificationBar);
        } else
            checkWithVivo(mTvNextStep, grantedAnwserCall && grantedReadContancts && grantedAlertWindow && grantedBindNotificationBar);
    }

    /**
     * When setVideoOnly is false, canWriteSetting must also be true, matching the write-setting
     * row that initView shows in that case.
     */
    private void checkWithSetVideoOnly(TextView view, boolean check) {
        if (setVideoOnly)
            checkWithVivo(view, check);
        else
            checkWithVivo(view, check && canWriteSetting);
    }

    private void checkWithVivo(TextView view, boolean check) {
        // When vivoOs is true, bgPop and lockShow must also be granted before the button enables.
        view.setEnabled(vivoOs ? (grantedBgPop && grantedLockShow && check) : check);
    }

    /**
     * UNSET is the only state that sets selected to true, and that changes how the shared selector
     * background looks. Values other than the three states change nothing.
     */
    private void setPermissionBtnState(TextView mTvButton, int state) {
        switch (state) {
            case BTN_STATE_SETED:
                mTvButton.setBackgroundResource(R.drawable.selector_button_blue_23dp);
                mTvButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
                mTvButton.setSelected(false);
                mTvButton.setText(R.string.seted);
                break;
            case BTN_STATE_UNSET:
                mTvButton.setBackgroundResource(R.drawable.selector_button_blue_23dp);
                mTvButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.white));
                mTvButton.setSelected(true);
                mTvButton.setText(R.string.unset);
                break;
            case BTN_STATE_MANUAL_SETED:
                mTvButton.setBackgroundResource(R.drawable.shape_bg_solid_white_stroke_fff_23);
                mTvButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.theme_color_primary));
                mTvButton.setSelected(false);
                mTvButton.setText(R.string.manual_seted);
                break;
        }
    }

    /**
     * The settings screen opens only when writing is not already allowed. Its result returns as
     * REQUEST_CODE_WRITE_SETTING. If no activity handles the intent, the exception is caught and
     * nothing happens.
     */
    private void requestSettingPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (!Settings.System.canWrite(getApplicationContext())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE_WRITE_SETTING);
                }
            } catch (ActivityNotFoundException e) {

            }
        }
    }

    private void setIncomingSplash() {
        // The loading dialog stays up until the manager's callback dismisses it and finishes the
        // activity. The static path is used when staticPic is true; otherwise paperDownloadInfo is
        // used, and it may be null when no id was passed.
        loadingDialog.show();
        if (staticPic) {
            IncomingSplashManager.InstanceHolder.instance.showIncomingSplash(staticPicPath, () -> {
                loadingDialog.dismiss();
                finish();
            });
        } else {
            IncomingSplashManager.InstanceHolder.instance.setAsRingtone(paperDownloadInfo, true, setVideoOnly, () -> {
                loadingDialog.dismiss();
                finish();
            });
        }
    }
}
