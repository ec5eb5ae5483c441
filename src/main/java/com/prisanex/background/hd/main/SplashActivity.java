/*
 * Decides where the app goes at launch. Shared texts and push payloads are passed straight to
 * MainActivity. A normal launch resets some AppConfig state, starts background work, and after
 * about two seconds shows an app-open ad before opening the login, guide or main screen. onCreate
 * fans out: one thread reads the advertising ID and then runs checkLogin, which either migrates
 * local data for a signed-out user or refreshes the token and starts backup sync through
 * dataMerger and backUpRemoteData. A second thread connects billing and requests the IP location.
 * The delayed message reaches onWork through noxHandleWorker, and onDestroy cancels both the token
 * request and pending messages. AppConfig static fields such as userInfo and advertisingId are
 * written and read from both the main thread and these background threads.
 */
package com.prisanex.background.hd.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralrilor.common.login.exception.RefreshTokenInvalidException;
import com.prisanex.background.hd.R;
import com.talvirio.sdk.ads.openads.AppOpenAdsManager;
import com.talvirio.sdk.export.listener.AppOpenAdCallback;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.data.table.FavouriteWallPagerDao;
import com.prisanex.background.hd.data.table.PurchaseWallPaperDao;
import com.prisanex.background.hd.module.autoCycleChange.manager.LocalPushWorkManager;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.billing.BillingManager;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.RemoteConfigCompleteListener;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WeakHandler;
import app.data.BaseDbManager;
import app.data.CoinManager;
import app.data.FavouriteManager;
import app.data.HistoryManager;
import app.data.PurchaseManager;
import app.data.UserManager;
import app.data.bean.DataRecord;
import app.data.bean.FavouriteWallPager;
import app.data.bean.UserInfo;
import app.data.bean.WallPaperRecord;
import app.startup.AppConfig;
import app.net.auth.BaseApiRequest;
import app.backup.sync.BackupManager;
import app.backup.sync.DownloadBackupTask;
import app.backup.sync.LoginManager;
import app.backup.sync.LoginDataTask;
import app.session.local.LocalUserStore;
import app.report.ReportManager;
import app.ui.util.AppUtils;
import app.ui.util.IpLocationCallback;
import app.ui.util.UserDataKeys;
import app.startup2.ConfigListener;
import app.startup2.TokenCompleteListener;
import e.a0.a.a.k.model.TextHolder;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.network.login.LoginTokenClient;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import app.base.AppContext;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import retrofit2.Response;

import org.json.JSONException;

/**
 * 处理push等消息
 */
public class SplashActivity extends BaseActivity2 implements WeakHandler.WorkCallback {

    /**
     * Also the intent extra key read by checkLocalPushAction, and the source value passed to
     * LoginActivity.launch.
     */
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Preference key set to true when a first run in offline mode sends the user to LoginActivity.
     */
    public static final String NEW_USER_KEY = "new_user_key";

    /**
     * Delivers messages to onWork, because this activity is its WorkCallback; initJumpDelay queues
     * message 0 here.
     */
    private WeakHandler noxHandleWorker = new WeakHandler(this);

    /**
     * Stamped in onCreate just before the background setup calls; initJumpDelay measures the
     * minimum splash time from it.
     */
    public long startTime;

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();
        changeDarkStatusIcons(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init firebase remote config
        if (initFireBaseRemoteConfig() == 0) {
            // Without an initialized default FirebaseApp the splash closes and launches nothing
            // else.
            finish();
            return;
        }
        // handle push intent
        if (handleMessageIntent2Main(getIntent())) {
            // A handled share or push intent has already started MainActivity and finished this
            // activity, so the rest of setup is skipped.
            return;
        }
        // call before handleJump
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
            // entry by launch intent
            if (checkLocalPushAction()) {
                // A fresh launch that carries the TAG extra while other activities are alive means
                // the app was already running, so the splash only closes and the existing stack
                // shows.
                finish();
                return;
            }
        } else {
            // The task was brought to front, so the local push is only logged and the splash
            // closes whatever the check returns.
            checkLocalPushAction();
            finish();
            return;
        }

        loginNetHelper = new LoginTokenClient();
        // These globals are reset on every launch that reaches this point, before login state is
        // rebuilt.
        AppConfig.blockedKeywords.clear();
        AppConfig.isVip = false;
        AppConfig.autoPlay = true;
        startTime = System.currentTimeMillis();

        // None of these calls waits for another, so the next screen can open before checkLogin or
        // billing setup has finished.
        initGaid();
        initFirebaseToken();
        initBillingAndIp();
        WallpaperUtils.createSilentForegroundChannel(this);
        initJumpDelay();
        collectGlVersion();
    }

    private void collectGlVersion() {
        // One-shot report: once the flag is stored as true, later launches skip this method.
        if (SpUtils.getBoolean2("collectGlVersion", false)) {
            return;
        }
       // OpenGL ES 3.0 is encoded as 0x30000
       final boolean support = ((ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE))
               .getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
       String device = Build.MODEL;
       if (device != null) {
           // Strips all whitespace from the model, so "Model X 2" becomes "ModelX2".
           device = device.trim().replaceAll("\\s*","");
       } else {
           device = "";
       }
       String manufacturer = Build.MANUFACTURER;

       Bundle bundle = new Bundle();
       bundle.putBoolean("isGLES30OrAbove", support);
       // Model and manufacturer are joined with an underscore, for example "ModelX2_Maker".
       bundle.putString("device",String.format("%s_%s",device,manufacturer));
       AnalyticsEvents.getInstance().logFirebaseEvent("isSupportGl30OrAbove", bundle);
       SpUtils.putValue("collectGlVersion", true, false);
    }

    private void initJumpDelay() {
        long interval = (System.currentTimeMillis() - startTime);
        // Keeps the splash on screen about two seconds from startTime: if 300 ms have passed the
        // delay is 1700 ms, and if 2500 ms have passed it clamps to 10 ms.
        long delay = Math.max(2000L - interval, 10L);
        noxHandleWorker.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Both ad callbacks post here. The finishing/destroyed guard stops a second call from opening
     * another screen after the first one has run finish().
     */
    private synchronized void handleJump() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The guide key defaults to true, so a first run in offline mode goes to LoginActivity and
        // marks the user as new; any other first run shows GuideActivity, which clears its own key.
        // Every other case opens MainActivity.
        if (SpUtils.getBoolean2("key_guide_page_v2.0", true) && AppConfig.offlineMode) {
            LoginActivity.launch(this, TAG);
            SpUtils.putValue(NEW_USER_KEY, Boolean.TRUE, false);
        } else if (SpUtils.getBoolean2("key_guide_page_v1.1", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The splash always finishes after starting its target, so it is not left in the back
        // stack.
        finish();
    }

    private void initBillingAndIp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the IP lookup starts only after connect returns.
                BillingManager.getInstance().connect();
                setRegionCodeIp();
            }
        }).start();
    }

    private boolean checkIsAppAliveBefore() {
        LinkedList<?> linkedList = (LinkedList<?>) ActivityUtils.getActivityList();
        // More than one live activity means something besides this splash already existed.
        return linkedList.size() > 1;
    }

    private boolean checkLocalPushAction() {
        // Only intents with the TAG extra count. A local-push value is also logged, and a true
        // result tells onCreate to finish.
        if (getIntent().hasExtra(TAG)) {
            if (TextUtils.equals(getIntent().getStringExtra(TAG), LocalPushWorkManager.FLAG_LOCAL_PUSH)) {
                AnalyticsEvents.getInstance().logFirebaseEventNoParams("local_push_start_app");
            }
            return checkIsAppAliveBefore();
        }
        return false;
    }

    /**
     *
     * @return 0:init failed  1: init ok
     */
    private int initFireBaseRemoteConfig() {
        try {
            // getInstance throws IllegalStateException when the default Firebase app has not been
            // initialized; that case returns 0.
            FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return 0;
        }
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum fetch interval lets each launch fetch fresh values instead of reusing
        // cached ones.
        builder.setMinimumFetchIntervalInSeconds(0L);
        config.setConfigSettingsAsync(builder.build());
        // remote config defaults xml
        config.setDefaultsAsync(2132017156);
        // The fetch is asynchronous and RemoteConfigCompleteListener applies the result later, so
        // returning 1 only means setup started.
        config.fetchAndActivate().addOnCompleteListener(new RemoteConfigCompleteListener(config));
        return 1;
    }

    private boolean handleMessageIntent2Main(Intent intent) {
        boolean canHandle = false;
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Share path: an ACTION_SEND with non-empty text is forwarded to MainActivity as
                // EXTRA_TEXT.
                if (android.content.Intent.ACTION_SEND.equals(intent.getAction()) && !TextUtils.isEmpty(bundle.getString(Intent.EXTRA_TEXT))) {
                    String txt = bundle.getString(Intent.EXTRA_TEXT);
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra(Intent.EXTRA_TEXT, txt);
                    startActivity(mainIntent);
                    finish();
                    canHandle = true;
                } else if (!TextUtils.isEmpty(bundle.getString("messageAction", null))) {
                    String action = bundle.getString("messageAction", null);
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("messageAction", action);
                    switch (action) {
                        case "102": {
                            String uid = bundle.getString("uid", null);
                            String kind = bundle.getString("kind", null);
                            String imageUrl = bundle.getString("imageUrl", null);
                            String litImageUrl = bundle.getString("litimgUrl", null);
                            mainIntent.putExtra("uid", uid);
                            mainIntent.putExtra("kind", kind);
                            mainIntent.putExtra("imageUrl", imageUrl);
                            mainIntent.putExtra("litimgUrl", litImageUrl);
                            break;
                        }
                        case "103": {
                            String typeCode = bundle.getString("typeCode", null);
                            String thumbnail = bundle.getString("thumbnail", null);
                            String title = bundle.getString("title", null);
                            mainIntent.putExtra("typeCode", typeCode);
                            mainIntent.putExtra("thumbnail", thumbnail);
                            mainIntent.putExtra("title", title);
                            break;
                        }
                        case "104": {
                            String skuType = bundle.getString("skuType", null);
                            mainIntent.putExtra("skuType", skuType);
                            break;
                        }
                        case "105": {
                            String uid = bundle.getString("uid", null);
                            String title = bundle.getString("title", null);
                            String thumbnail = bundle.getString("thumbnail", null);
                            String liveVideoUrl = bundle.getString("liveVideoUrl", null);
                            String authorName = bundle.getString("authorName", null);
                            mainIntent.putExtra("uid", uid);
                            mainIntent.putExtra("title", title);
                            mainIntent.putExtra("thumbnail", thumbnail);
                            mainIntent.putExtra("liveVideoUrl", liveVideoUrl);
                            mainIntent.putExtra("authorName", authorName);
                            break;
                        }
                        case "109": {
                            String uid = bundle.getString("uid", null);
                            mainIntent.putExtra("uid", uid);
                            break;
                        }
                        case "201":
                        case "202":
                        case "203": {
                            // getString without a default gives null when a key is absent, so
                            // MainActivity gets null for a missing like or comment.
                            String like = bundle.getString("like");
                            String comment = bundle.getString("comment");
                            String groupId = bundle.getString("groupId");
                            // groupId is not put on the intent; it goes out on the default
                            // EventBus as a TextHolder.
                            if(!TextUtils.isEmpty(groupId)) {
                                EventBus.getDefault().post(new TextHolder(groupId));
                            }
                            mainIntent.putExtra("like", like);
                            mainIntent.putExtra("comment", comment);
                            break;
                        }
                        default:
                            break;
                    }
                    startActivity(mainIntent);
                    finish();
                    canHandle = true;
                }
            }
        } catch (Exception e) {
            // Any exception makes the result false, so onCreate goes on with the normal splash
            // flow.
            e.printStackTrace();
            canHandle = false;
        }
        return canHandle;
    }

    private void initFirebaseToken() {
        // The token arrives asynchronously and is handled by the shared TokenCompleteListener.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(TokenCompleteListener.INSTANCE);
    }

    private void initGaid() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks and may not run on the main thread, which is why
                    // this runs on its own thread.
                    AdvertisingIdClient.Info advertisingIdInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                    AppConfig.advertisingId = advertisingIdInfo.getId();
                    // checkLogin, and everything it starts synchronously, runs on this background
                    // thread.
                    checkLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the Android ID; if that is empty too, the login check is
                    // skipped for this launch.
                    AppConfig.advertisingId = DeviceUtils.getAndroidID();
                    if (!TextUtils.isEmpty(AppConfig.advertisingId)) {
                        checkLogin();
                    }
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an in-flight token refresh and drops the pending jump message, so handleJump is
        // not scheduled after destroy.
        if (loginNetHelper != null) loginNetHelper.cancelRequests();
        if (noxHandleWorker != null) {
            noxHandleWorker.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWork(Message msg) {
        // The splash asks the ad SDK for an app-open ad; the next screen opens when it closes,
        // or at once when there is none.
        AppOpenAdsManager.getInstance().showAppOpenAds(new AppOpenAdCallback() {
            @Override
            public void onAdWillShow() {
            }

            @Override
            public void onAdShowError(int code, String errorMsg) {
                runOnUiThread(SplashActivity.this::handleJump);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClosed() {
                runOnUiThread(SplashActivity.this::handleJump);
            }
        });
    }

    /**
     * Created in onCreate before initGaid starts its thread, so checkLogin sees it set; onDestroy
     * cancels its requests.
     */
    private LoginTokenClient loginNetHelper;

    private void checkLogin() {
        // Reloads the current user first. A signed-out user only gets the local migration, and
        // when needsLogin is true no refresh is attempted.
        AppConfig.userInfo = UserManager.getInstance().findCurrent();
        if (!AppUtils.isLoggedIn()) {
            migrateDb();
            return;
        }
        if (BaseApiRequest.needsLogin()) {
            return;
        }
        String uid = AppConfig.userInfo.getId();
        // reset usr id
        AnalyticsEvents analyticsEvents = AnalyticsEvents.getInstance();
        if (!analyticsEvents.initAnalytics()) {
            analyticsEvents.firebaseAnalytics.setUserId(uid);
        }
        // Success with an access_token saves the account and merges data. Success without one
        // clears the stored user. An HTTP 400 has its error body checked for code 10404.
        loginNetHelper.refreshTokenAsync(AppConfig.userInfo.getRefreshToken(), new ResultCallback<String>() {
            @Override
            public void onSuccess(retrofit2.Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    String body = response.body();
                    if (body != null) {
                        if (!TextUtils.isEmpty(AppContext.getJsonString(body, "access_token"))) {
                            // save user
                            upDataAccount(body);
                            dataMerger();
                            return;
                        }
                        //delete user
                        AppConfig.userInfo = null;
                        LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                        return;
                    }
                }
                // Reached when the response failed or its body was null.
                if (response.raw().code() == 400) {
                    checkErrorResponse(response);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {

                // Only a RefreshTokenInvalidException with code 10404 clears the user; other
                // failures keep the stored account.
                if (t instanceof RefreshTokenInvalidException && ((RefreshTokenInvalidException) t).code == 10404) {
                    AppConfig.userInfo = null;
                    LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                }
            }
        });

        // Reported as soon as the refresh is queued, not when it completes.
        ReportManager.getInstance().reportEvent("", "event_login_account", "system");
    }

    private void migrateDb() {
        // Runs only while first_open_above_132 is true. The flag is cleared only in onSuccess on
        // success, so a failed migration runs again on the next launch.
        if (SpUtils.getBoolean2("first_open_above_132", false)) {
            // Runs on an IO thread; onSuccess or onFail receives the outcome.
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
                @Override
                public Boolean doInBackground() throws Throwable {
                    BaseDbManager manager = FavouriteManager.getInstance();
                    FavouriteWallPagerDao favouriteDao = manager.daoSession.getFavouriteDao();
                    List<FavouriteWallPager> list = favouriteDao.queryBuilder().list();
                    for (FavouriteWallPager data : list) {
                        // Every favourite gets status 2. Rows whose localPath equals a signed-in
                        // id without '-' get a key from musicKey; in other rows a null dataId
                        // becomes "".
                        data.setStatus(2);
                        if (AppUtils.isLoggedIn() && !AppConfig.userInfo.getId().contains("-")
                                && TextUtils.equals(AppConfig.userInfo.getId(), data.getLocalPath())) {
                            String key = UserDataKeys.musicKey(data.getUid(), AppConfig.userInfo.getId());
                            data.setDataId(key);
                            continue;
                        }
                        if (data.getDataId() == null) {
                            data.setDataId("");
                        }
                    }
                    // All favourite rows are written back in one transaction.
                    manager.daoSession.getFavouriteDao().updateInTx(list);

                    BaseDbManager purchaseManager = PurchaseManager.getInstance();
                    PurchaseWallPaperDao purchaseDao = purchaseManager.daoSession.getPurchaseDao();
                    List<WallPaperRecord> dataList = purchaseDao.queryBuilder().list();
                    for (WallPaperRecord data : dataList) {
                        // Same rule for purchases: orientation 2 for every row, vipKey for rows
                        // owned by the signed-in id, and a null url becomes "".
                        data.setOrientation(2);
                        if (AppUtils.isLoggedIn() && !AppConfig.userInfo.getId().contains("-")
                                && TextUtils.equals(AppConfig.userInfo.getId(), data.getLocalPath())) {
                            String key = UserDataKeys.vipKey(data.getWallPaperUid(), AppConfig.userInfo.getId());
                            data.setUrl(key);
                            continue;
                        }
                        if (data.getUrl() == null) {
                            data.setUrl("");
                        }
                    }
                    purchaseManager.daoSession.getPurchaseDao().updateInTx(dataList);
                    UserInfo userInfo = LocalUserStore.LocalUserStoreHolder.instance.currentUser;
                    // The stored current user must be non-null; otherwise getId throws and onFail
                    // runs, leaving the flag set.
                    String originalId = userInfo.getId();
                    BackupManager backupManager = BackupManager.getInstance();
                    backupManager.replaceUserId(originalId);
                    long coins = CoinManager.getInstance().getCoins();
                    // Copies the CoinManager balance onto the user before saving it.
                    userInfo.setCoins(coins);
                    UserManager.getInstance().saveUser(userInfo);
                    return true;
                }

                @Override
                public void onFail(Throwable throwable) {
                    // Failures are reported as a crash and as an analytics event carrying the
                    // exception message when there is one.
                    WallpaperUtils.reportCrash(throwable);
                    Bundle bundle = new Bundle();
                    if (throwable != null) {
                        bundle.putString("error", throwable.getMessage());
                    }
                    AnalyticsEvents.getInstance().logFirebaseEvent("merger_data_visitor", bundle);
                }

                @Override
                public void onSuccess(Boolean result) {
                    if (result != null && result) {
                        SpUtils.putValue("first_open_above_132", Boolean.FALSE, false);
                        LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                    }

                }
            });
        }
    }

    private void upDataAccount(String response) {
        // LoginManager parses the auth response and reports through ConfigListener.INSTANCE.
        LoginManager.getInstance().handleAuthResult(response, ConfigListener.INSTANCE);
    }

    private void dataMerger() {
        // Read before any async step, so backUpRemoteData receives the value as it was when
        // dataMerger started.
        final String mergerData = SpUtils.getString2("merger_data");
        // When shouldFormatData is true, encrypted fields are rewritten for the current user id
        // and the flag is reset before backup starts in onSuccess; otherwise backup starts at
        // once.
        if (AppUtils.shouldFormatData()) {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    if (AppConfig.userInfo !=null) {
                        BackupManager.getInstance().updateEncryptedFields(AppConfig.userInfo.getId());
                        AppUtils.resetFormatDataId();
                    }
                    return null;
                }

                @Override
                public void onSuccess(Object o) {
                    backUpRemoteData(mergerData);
                }
            });
        } else {
            backUpRemoteData(mergerData);
        }
    }

    private void backUpRemoteData(String mergerData) {
        // The user may have been cleared meanwhile, for example by a 10404 response; then nothing
        // is backed up.
        if (AppConfig.userInfo == null) return;
        if (!TextUtils.isEmpty(mergerData)) {
            // merger_data is read again and its "finish" flag parsed. A parse failure leaves
            // isFinish false, so LoginDataTask runs instead of startBackup.
            boolean isFinish = false;
            String savedMergerData = SpUtils.getString2("merger_data");
            if (!TextUtils.isEmpty(savedMergerData)) {
                try {
                    JSONObject object = new JSONObject(savedMergerData);
                    isFinish = object.optBoolean("finish");
                    object.optString("userId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!isFinish) {
                ThreadUtils.executeByIo(new LoginDataTask(BackupManager.getInstance(), AppConfig.userInfo.getId()));
            } else {
                BackupManager.getInstance().startBackup(AppConfig.userInfo.getAccessToken(), AppConfig.userInfo.getToken(), false);
            }
        }
        BackupManager backupManager = BackupManager.getInstance();
        String accessToken = AppConfig.userInfo.getAccessToken();
        String token = AppConfig.userInfo.getToken();
        // The history download needs both tokens and runs while a per-user flag is true, by
        // default. For user id "abc" the key is "abc_first_back_up_history_version_above200".
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(token)
                && SpUtils.getBoolean2(AppConfig.userInfo.getId() + "_first_back_up_history_version_above200", true)) {
            ThreadUtils.executeByIo(new DownloadBackupTask(backupManager, false, accessToken, token));
        }
        // backupCollections is called twice with the same tokens, first with 1 and then with 0.
        BackupManager.getInstance().backupCollections(AppConfig.userInfo.getAccessToken(), AppConfig.userInfo.getToken(), 1);
        BackupManager.getInstance().backupCollections(AppConfig.userInfo.getAccessToken(), AppConfig.userInfo.getToken(), 0);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {

            @Override
            public Boolean doInBackground() throws Throwable {
                // Loads the first page of up to 10 entries from each history kind; if both are
                // empty, the download list is requested in onSuccess.
                ArrayList<DataRecord> dataRecords = HistoryManager.getInstance().loadDynamicPage(0, 10);
                ArrayList<DataRecord> imageRecords = HistoryManager.getInstance().loadImagePage(0, 10);
                if (dataRecords.size() >0 || imageRecords.size()>0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                // Also checks that the user still exists, since this runs after the IO task.
                if (result != null && !result &&AppConfig.userInfo != null) {
                    BackupManager.getInstance().requestDownloadList(AppConfig.userInfo.getAccessToken(), AppConfig.userInfo.getToken());
                }
            }
        });
    }

    private void checkErrorResponse(Response<String> response) {
        try {
            if (response.errorBody() != null) {
                // The error body is read once as a string and its "code" field parsed; only 10404
                // clears the stored user.
                String errorMessage = response.errorBody().string();
                int code = AppContext.getJsonInt(errorMessage, "code");
                switch (code) {
                    case 10404:
                        //delete user
                        AppConfig.userInfo = null;
                        LocalUserStore.LocalUserStoreHolder.instance.saveCurrentUser();
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // A read failure is only logged and the stored user is kept.
            e.printStackTrace();
        }
    }

    private void setRegionCodeIp() {
        // Sends an empty parameter map; the repository builds the body and enqueues the call, and
        // IpLocationCallback handles the result asynchronously.
        HashMap<String, Object> params = new HashMap<>();
        WallpaperRepository repository = new WallpaperRepository();
        IpLocationCallback callback = new IpLocationCallback();
        RequestBody body = repository.buildRequest(params);
        repository.enqueue(repository.api.newCall(body), callback);
    }
}
