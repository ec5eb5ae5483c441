/*
 * Shows a finished personalized wallpaper image and lets the user set it as the wallpaper, set it
 * as an incoming-call splash, add it to the cycle-change list or share it. launch packs the image
 * path and two ids into the intent, and onCreate binds the views, builds the two delegates and
 * then calls initializeData, which reads those extras and loads the preview. Setting the wallpaper
 * passes through the CallbackReceiver delegate, and setWallPaper(int) guards against overlapping
 * runs with the settingWallPaper flag and the loading overlay. The database record behind the
 * image is looked up by personalUid once and cached in personalizedWallper.
 */
package com.prisanex.background.hd.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseActivity;
import com.prisanex.background.hd.data.table.PersonalizedWallPaperDao;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;

import app.base.AppContext;
import lib.util.AsyncTaskRunner;
import app.share.ShareCallback;
import app.wallpaper.util2.WallpaperUtils;
import permission.overlay.HashUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.storage.prefs.AnalyticsEvents;
import app.data.PersonalizedWallPaperManager;
import app.data.bean.DbWallPaperRecord;
import app.wallpaper.shared.core.feature.WallPaperSettedRunnable;
import cycle.add.CycleAddContract;
import cycle.add.CycleAddPresenter;
import app.call.splash.IncomingSplashManager;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;
import app.wallpaper.apply.WallpaperUpdateListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PersonalizeFinishedActivity extends BaseActivity implements CycleAddContract, WallpaperUpdateListener, CallbackReceiver.DownloadTaskHolder {
    private static final String TAG = PersonalizeFinishedActivity.class.getSimpleName();
    /**
     * Extra key for the image path, which initializeData reads only when the intent carries it.
     */
    public static final String PIC_PATH = "PersonalizePicPath";
    private static final String PIC_UID = "uid";
    /**
     * The value stored under this key selects the database row in getWallPaperBeanFromPersonalDb.
     */
    private static final String PIC_PERSINAL_UID = "personal_uid";
    /**
     * Like the other bound views below, this is assigned by the binding class's constructor, which
     * looks up the id and casts it to the declared widget type.
     */
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_image_preview)
    public ImageView mIvImagePreview;
    @BindView(R.id.tv_download_only)
    public TextView mTvDownloadOnly;
    @BindView(R.id.tv_set)
    public TextView mTvSet;
    @BindView(R.id.fl_share_to_fb)
    public FrameLayout mFlShareToFb;
    @BindView(R.id.fl_share_to_twitter)
    public FrameLayout mFlShareToTwitter;
    @BindView(R.id.fl_share_to_line)
    public FrameLayout mFlShareToLine;
    @BindView(R.id.fl_share_more)
    public FrameLayout mFlShareMore;
    @BindView(R.id.layout_set_loading)
    public FrameLayout mLayoutSetLoading;
    @BindView(R.id.set_loading)
    public ProgressBar mSetLoading;
    @BindView(R.id.iv_setted)
    public ImageView mIvSetted;
    @BindView(R.id.fl_share_to_ins)
    public FrameLayout mflShareToIns;
    /**
     * Stays null when the launching intent has no PIC_PATH extra.
     */
    private String mPicPath;
    /**
     * Set to true in setWallPaper(int) and cleared 1000 ms after onWallPaperSetted runs; while it
     * is true, a second request only shows a toast and returns.
     */
    private boolean settingWallPaper = false;

    private String uid;
    private String personalUid;
    private CallbackReceiver setStaticWallpaperDelegate;
    private CycleAddPresenter addToCycleChangeDelegate;

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as the application or a service, so the flag is added only in that case.
     */
    public static void launch(String picPath, String uid, String personalUid, Context context) {
        Intent intent = new Intent(context, PersonalizeFinishedActivity.class);
        intent.putExtra(PIC_PATH, picPath);
        intent.putExtra(PIC_UID, uid);
        intent.putExtra(PIC_PERSINAL_UID, personalUid);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize_finished);
        // Binding has to happen before initializeData, which touches every bound view.
        ButterKnife.bind(this, getWindow().getDecorView());
        //add to cycle delegate
        addToCycleChangeDelegate = new CycleAddPresenter(getSupportFragmentManager());
        // This activity is passed for all three constructor arguments, so it serves as the
        // context, the wallpaper update listener and the download task holder.
        setStaticWallpaperDelegate = new CallbackReceiver(this, this, this);
        initializeData();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentManager getIFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Returns a new bean on each call, built from the record cached by the first lookup.
     */
    @Override
    public WallPaperBean getCurrentDetailWallpaper() {
        return getWallPaperBeanFromPersonalDb();
    }

    /**
     * Queries the personalized table with queryPersonalized(true), filtered to the row whose
     * PersonalizedUid equals personalUid, and takes the first match. If there is none, it repeats
     * the same filter with queryPersonalized(false). The caller relies on one of the two queries
     * holding a row for personalUid, and later calls skip the database entirely.
     */
    private WallPaperBean getWallPaperBeanFromPersonalDb() {
        if (personalizedWallper == null) {
            // init current wallpaper bean.
            PersonalizedWallPaperManager manager = PersonalizedWallPaperManager.InstanceHolder.instance;
            DbWallPaperRecord dest;
            QueryBuilder query = manager.queryPersonalized(true);
            Property uidProperty = PersonalizedWallPaperDao.Properties.PersonalizedUid;
            // The empty WhereCondition array fills the varargs parameter, so the uid equality is
            // the only condition.
            query.where(uidProperty.eq(personalUid), new WhereCondition[0]);
            ArrayList<DbWallPaperRecord> queryResult = (ArrayList<DbWallPaperRecord>) query.list();
            if (queryResult.size() > 0) {
                dest = queryResult.get(0);
            } else {
                QueryBuilder fallbackQuery = manager.queryPersonalized(false);
                fallbackQuery.where(uidProperty.eq(personalUid), new WhereCondition[0]);
                dest = (DbWallPaperRecord) fallbackQuery.list().get(0);
            }
            personalizedWallper = dest;
        }
        return WallpaperUtils.buildBeanFromDownloadInfo(personalizedWallper);
    }

    @Override
    public void checkIsAddedCycleChangeList(WallPaperBean wallPaperBean, CycleAddContract.CheckResultCallback checkResultCallback) {
        // The presenter is created in onCreate, so this check only matters for calls that arrive
        // before onCreate has run.
        if (addToCycleChangeDelegate != null) {
            addToCycleChangeDelegate.checkIsAddedCycleChangeList(wallPaperBean, checkResultCallback);
        }
    }

    @Override
    public void onAddClicked(WallPaperBean wallPaperBean, CycleAddContract.AddClickCallback addClickCallback) {
        if (addToCycleChangeDelegate != null) {
            addToCycleChangeDelegate.onAddClicked(wallPaperBean, addClickCallback);
        }
    }

    @Override
    public void downFirst() {

    }

    /**
     * Hides the loading overlay, registers this activity as the listener for the eight clickable
     * views, and reads the extras. The view ids are matched in onNoDoubleClick.
     */
    private void initializeData() {
        mLayoutSetLoading.setVisibility(View.GONE);
        mIvBack.setOnClickListener(this);
        mTvDownloadOnly.setOnClickListener(this);
        mTvSet.setOnClickListener(this);
        mFlShareToFb.setOnClickListener(this);
        mFlShareToTwitter.setOnClickListener(this);
        mFlShareToLine.setOnClickListener(this);
        mFlShareMore.setOnClickListener(this);
        mflShareToIns.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra(PIC_PATH)) {
            mPicPath = intent.getStringExtra(PIC_PATH);
        }
        uid = intent.getStringExtra(PIC_UID);
        // uid is only stored here, while personalUid is the value used for the database lookup.
        personalUid = intent.getStringExtra(PIC_PERSINAL_UID);

        // The image is loaded only while the activity is still alive.
        if (isAlive()) {
            // Paths flagged by isOutsideAppStorage are parsed into a Uri, and others are passed as a
            // plain string. Both branches use the same 8 corner radius.
            if (WallpaperUtils.isOutsideAppStorage(mPicPath)) {
                Glide.with(this)
                        .load(Uri.parse(mPicPath))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into(mIvImagePreview);
            } else {
                Glide.with(this)
                        .load(mPicPath)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into(mIvImagePreview);
            }

        }
    }

    /**
     * Each share case logs its analytics event after the attempt, even when the target app is
     * missing. For example, pressing the Instagram button without Instagram installed shows the
     * no_install_ins toast and still logs personalized_share_ins.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_download_only:

                break;
            case R.id.tv_set:
                setWallPaper();
                // The event is logged right after setWallPaper() returns, before any asynchronous
                // result is known.
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_personalized_set_wallpaper");
                break;
            case R.id.fl_share_to_fb:
                //分享到FaceBook
                if (AppContext.isAppInstalled("com.facebook.katana")) {
                    HashUtils.shareToFacebook(PersonalizeFinishedActivity.this, 9007, mPicPath, "share", new ShareCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastUtils.showLong(AppContext.getApp().getResources().getString(R.string.no_install_facebook));
                }
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("personalized_share_fb");
                break;
            case R.id.fl_share_to_twitter:
                // Unlike the Facebook, Instagram and Line cases, Twitter has no installed-app
                // check before sharing.
                WallpaperUtils.shareToTwitter(PersonalizeFinishedActivity.this, mPicPath, AppContext.getApp().getResources().getString(R.string.share_title_twitter));
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("personalized_share_twitter");
                break;
            case R.id.fl_share_to_ins:
                if (AppContext.isAppInstalled("com.instagram.android")) {
                    WallpaperUtils.shareToInstagram(PersonalizeFinishedActivity.this, mPicPath);
                } else {
                    ToastUtils.showLong(AppContext.getApp().getResources().getString(R.string.no_install_ins));
                }
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("personalized_share_ins");
                break;
            case R.id.fl_share_to_line:
                if (AppContext.isAppInstalled("jp.naver.line.android")) {
                    WallpaperUtils.shareToLine(PersonalizeFinishedActivity.this, mPicPath);
                } else {
                    ToastUtils.showLong(AppContext.getApp().getResources().getString(R.string.no_install_line));
                }
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("personalized_share_line");
                break;
            case R.id.fl_share_more:
                //其他
                String path = mPicPath;
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        WallpaperUtils.shareFile(PersonalizeFinishedActivity.this,
                                AppContext.getApp().getResources().getString(R.string.share),
                                "image/*",
                                file);
                    }
                } catch (Exception e) {
                    // sharing is best effort
                }
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("personalized_share_more");
                break;
            default:
                break;
        }
    }

    /**
     * The check image is set to INVISIBLE rather than GONE, so it keeps its layout space while the
     * spinner shows.
     */
    private void showloading() {
        mLayoutSetLoading.setVisibility(View.VISIBLE);
        mSetLoading.setVisibility(View.VISIBLE);
        mIvSetted.setVisibility(View.INVISIBLE);
    }

    /**
     * On success, WallPaperSettedRunnable runs after 800 ms. In every case, the flag is cleared
     * and the overlay hidden after 1000 ms. Both runnables go to the main handler, so on success
     * the first one runs 200 ms before the overlay disappears.
     */
    private void onWallPaperSetted(boolean success) {
        if (success) {
            Runnable mWallpaperSettedRunnable = new WallPaperSettedRunnable(PersonalizeFinishedActivity.this);
            AsyncTaskRunner.mainHandler.postDelayed(mWallpaperSettedRunnable, 800);
        }

        Runnable mSettingRunnable = new Runnable() {
            @Override
            public void run() {
                settingWallPaper = false;
                mLayoutSetLoading.setVisibility(View.GONE);
            }
        };
        AsyncTaskRunner.mainHandler.postDelayed(mSettingRunnable, 1000);
    }

    /**
     * This method calls verifyPathAsync from app.storage.prefs.WallpaperUtils, not from the
     * imported app.wallpaper.util2.WallpaperUtils. Both callbacks lead to onWallPaperSetted, which
     * is the only place that schedules the reset of settingWallPaper.
     */
    @Override
    public void setWallPaper(int fromType) {
        if (!isAlive()) {
            return;
        }

        if (settingWallPaper) {
            ToastUtils.showLong(this.getResources().getString(R.string.setting_wallpaper));
            return;
        }
        // The flag is set before the asynchronous call starts, so a second tap made during
        // verification is rejected.
        settingWallPaper = true;
        showloading();
        app.storage.prefs.WallpaperUtils.verifyPathAsync(mPicPath, fromType, new app.storage.prefs.WallpaperUtils.WallpaperResultCallback() {
            @Override
            public void onSuccess() {
                onWallPaperSetted(true);
            }

            @Override
            public void onFailed() {
                onWallPaperSetted(false);
            }
        });
    }

    /**
     * This no-argument overload is reached from the tv_set click and hands the request to the
     * CallbackReceiver delegate. It does nothing if the delegate has not been created.
     */
    public void setWallPaper() {
        if (setStaticWallpaperDelegate != null) {
            setStaticWallpaperDelegate.setStaticWallpaper();
        }
    }

    /**
     * Cache for the record found by personalUid, filled on the first call to
     * getWallPaperBeanFromPersonalDb.
     */
    private DbWallPaperRecord personalizedWallper;


    /**
     * With the permissions in place, the overlay is shown and the splash is applied, and on
     * completion the activity reuses onWallPaperSetted(true) if it is still alive. Without them,
     * the permission screen opens with the image path. This path neither checks nor sets
     * settingWallPaper, although onWallPaperSetted clears it 1000 ms later.
     */
    @Override
    public void setAsIncomingSplash() {
        if (WallpaperUtils.hasRequiredPermissions(false)) {
            showloading();
            IncomingSplashManager.InstanceHolder.instance.showIncomingSplash(mPicPath, () -> {
                if (isAlive()) {
                    onWallPaperSetted(true);
                }
            });
        } else {
            IncomingCallCheckPermissionActivity.launch(this, true, mPicPath);
        }
    }
}
