/*
 * Shows the saved wallpaper playlist in a three-column grid and drives the auto-cycling live
 * wallpaper service from it. onCreate runs initView, which builds the adapter and restores the
 * saved switch state, and then initData, which loads the list on a background thread and delivers
 * it to the main thread. The adapter, dialogs and animators call back into the public methods here
 * through listener objects. The switch state is kept in the KEY_CYCLE_SWITCH_ON preference and
 * mirrored in AppConfig.firstLaunch, and onStart, initData and onActivityResult re-sync the switch
 * from it. Starting, updating and stopping the cycle go through intents that carry numeric action
 * codes.
 */
package com.prisanex.background.hd.setting.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.PreViewListItemDeration;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.main.dialog.NormalAlterDialog;
import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;
import com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2;
import com.prisanex.background.hd.setting.adapter.AutoChangeWallpaperAdapter;
import com.prisanex.background.hd.usercenter.login.LoginActivity;

import app.base.AppContext;
import app.util.BundleUtils;
import permission.overlay.HashUtils;
import app.data.bean.AutoCycleWallPaper;
import app.data.bean.UserInfo;
import app.setting.listener.BottomBarUpdater;
import app.setting.listener.CancelListener;
import app.setting.listener.IntervalSelectListener;
import app.setting.listener.ItemClickListener;
import app.setting.listener.OperateListener;
import app.setting.listener.PlaylistSource;
import app.setting.listener.TopLayoutUpdater;
import app.startup.AppConfig;
import app.startup.click.AnimatorEndListener;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperUtils;
import app.report.PlaylistFlagThread;
import app.ui.util.AppUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PlayListActivity extends BaseBusinessActivity2 {
    /**
     * Preference key for the cycle switch state, written on every switch change and read back in
     * initView.
     */
    public static final String KEY_CYCLE_SWITCH_ON = "KEY_CYCLE_SWITCH_ON";

    @BindView(R.id.iv_back)
    public ImageView mIvBack;

    @BindView(R.id.tv_edit)
    public TextView mTvEdit;

    @BindView(R.id.tv_import)
    public TextView mTvImport;

    @BindView(R.id.rl_select_interval)
    public RelativeLayout mRlSelectInterval;

    @BindView(R.id.tv_interval_time)
    public TextView mTvIntervalTime;

    @BindView(R.id.switchOpenChangeWallPaper)
    public SwitchCompat mSwitchOpenChangeWallPaper;

    @BindView(R.id.recycle_list)
    public RecyclerView mRecyclerList;

    @BindView(R.id.rlBottomOperateBar)
    public FrameLayout mRlBottomOperateBar;

    @BindView(R.id.tv_insert)
    public TextView mTvInsert;

    @BindView(R.id.tv_delete)
    public TextView mTvDelete;

    @BindView(R.id.llTopLayout)
    public LinearLayout mLlTopLayout;

    @BindView(R.id.stub_login)
    public ViewStub mStubLogin;

    @BindView(R.id.tv_empty_tips)
    public TextView mTextEmptyTips;

    @BindView(R.id.rl_toolbar)
    public RelativeLayout mRlToolbar;

    @BindView(R.id.empty_view)
    public View mEmptyView;

    private ImageView mIvLoginClose;
    private TextView mTvLogin;

    /**
     * True between enterEditMode and exitEditMode, or until a delete or stick clears it. It picks
     * which way the edit button toggles, and delete and stick do nothing while it is false.
     */
    private boolean inEditMode;

    private AutoChangeWallpaperAdapter autoChangeWallpaperAdapter;

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playlist_layout;
    }

    @Override
    public void initView() {
        fitStatusIcons();
        mTvImport.setText(R.string.import_local);

        mTextEmptyTips.setText(R.string.click_import);

        initRecyclerList();

        mRecyclerList.setAdapter(autoChangeWallpaperAdapter);

        // The interval map gives a string resource id for the stored interval. A missing entry or
        // 0 leaves the label's layout text in place.
        Integer timeInt = SelectWallPaperChangeIntervalDialog.sTimeIntervalMap.get(getInterval());
        if (timeInt != null && timeInt != 0) {
            mTvIntervalTime.setText(timeInt);
        }

        // The persisted switch state is loaded into the shared flag before the listener is
        // attached, so restoring the switch here does not fire onCycleSwitchChanged.
        AppConfig.firstLaunch = SpUtils.getBoolean2(KEY_CYCLE_SWITCH_ON, false);
        mSwitchOpenChangeWallPaper.setChecked(AppConfig.firstLaunch);
        mSwitchOpenChangeWallPaper.setOnCheckedChangeListener(this::onCycleSwitchChanged);

        // The login prompt appears only when the user is neither logged in nor flagged as VIP.
        if (!AppUtils.isLoggedIn() && !AppConfig.isVip) {
            initLoginViewStub();
        }
    }

    private void initLoginViewStub() {
        // After inflation a ViewStub is removed from its parent, so the parent check stops a
        // second inflate(), which would throw. Later visibility calls on the stub then act on the
        // inflated layout.
        if (!mStubLogin.isInLayout()) {
            if (mStubLogin.getParent() instanceof ViewGroup) {
                View view = mStubLogin.inflate();
                mIvLoginClose = view.findViewById(R.id.iv_login_close);
                mTvLogin = view.findViewById(R.id.tv_login);
                mTvLogin.setOnClickListener(new ClickDebounceListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        LoginActivity.launch(PlayListActivity.this, "PlayListActivity");
                    }
                });

                mIvLoginClose.setOnClickListener(new ClickDebounceListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        // Besides hiding the prompt, this sets the VIP flag, so doOnLogOut will
                        // not show it again for the rest of the process.
                        mStubLogin.setVisibility(View.GONE);
                        AppConfig.isVip = true;
                    }
                });
            }
        }
    }

    private void initRecyclerList() {
        // The span of 3 must match the column count passed to the spacing decoration on the next
        // line.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerList.setLayoutManager(layoutManager);
        mRecyclerList.addItemDecoration(new PreViewListItemDeration(3, (int) BundleUtils.getDimension(R.dimen.dp_12_all), (int) BundleUtils.getDimension(R.dimen.dp_12_all)));

        autoChangeWallpaperAdapter = new AutoChangeWallpaperAdapter();
        autoChangeWallpaperAdapter.setItemClickListener(new ItemClickListener(this));
        autoChangeWallpaperAdapter.setOperateListener(new OperateListener(this));
        autoChangeWallpaperAdapter.setDataObserve(new SelectionObserver(this));
        // Reacts only to whole-list changes. When the list becomes empty, a checked switch is
        // turned off. Because that change is not a user press, onCycleSwitchChanged only saves
        // false and sends no stop to the service.
        autoChangeWallpaperAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (autoChangeWallpaperAdapter.getItemCount() == 0) {
                    if (mSwitchOpenChangeWallPaper.isChecked()) {
                        mSwitchOpenChangeWallPaper.setChecked(false);
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs the top layout and the bottom bar animations together over 400 ms with linear timing.
     * Each animated value goes to an updater together with that view's layout params.
     */
    private void actionAnimator(float fromTop, float toTop, float fromBottom, float toBottom, boolean isShow) {
        Animator topAnimator = ValueAnimator.ofFloat(fromTop, toTop).setDuration(400);
        Animator bottomAnimator = ValueAnimator.ofFloat(fromBottom, toBottom).setDuration(400);

        ViewGroup.LayoutParams layoutParams = mLlTopLayout.getLayoutParams();
        ViewGroup.LayoutParams bottomParams = mRlBottomOperateBar.getLayoutParams();
        ((ValueAnimator) topAnimator).addUpdateListener(new TopLayoutUpdater(this, layoutParams));
        ((ValueAnimator) bottomAnimator).addUpdateListener(new BottomBarUpdater(this, bottomParams));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(topAnimator, bottomAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the bar becomes visible at the start so its growth can be seen.
                // When hiding, it stays visible until the end and is then set to GONE so it takes
                // no space.
                if (isShow) {
                    mRlBottomOperateBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRlBottomOperateBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
        animatorSet.start();
    }

    private void initData() {
        PlaylistSource source = PlaylistSource.INSTANCE;
        int bufferSize = Flowable.bufferSize();
        // LATEST backpressure keeps only the newest list if several arrive before the main thread
        // takes them. Loading runs on the computation scheduler and the UI is updated on the main
        // thread.
        io.reactivex.Flowable.create(source, io.reactivex.BackpressureStrategy.LATEST).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.subscribers.DisposableSubscriber<List<AutoCycleWallPaper>>() {
            @Override
            public void onNext(List<AutoCycleWallPaper> autoCycleWallPapers) {
                // An empty result does not clear the adapter. It only disables the controls, shows
                // the empty view and hides the interval and switch row.
                if (autoCycleWallPapers.size() > 0) {
                    autoChangeWallpaperAdapter.setNewData(autoCycleWallPapers);
                    mLlTopLayout.setVisibility(View.VISIBLE);
                    upDateUiEnable(true);
                } else {
                    upDateUiEnable(false);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLlTopLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // If the saved state says cycling is on but the service is not the active live wallpaper,
        // the saved state is reset to off. The setChecked(false) then reaches onCycleSwitchChanged
        // as a non-press and only persists the value.
        if (!WallpaperUtils.isWallpaperServiceActive(this, "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2") && AppConfig.firstLaunch) {
            AppConfig.firstLaunch = false;
            SpUtils.putValue(KEY_CYCLE_SWITCH_ON, Boolean.FALSE, false);
            mSwitchOpenChangeWallPaper.setChecked(AppConfig.firstLaunch);
        }
    }

    private void enterEditMode() {
        inEditMode = true;
        mTvEdit.setText(R.string.cancel);
        // Collapses the top layout from its full height to 0 while the bottom bar grows from 0 to
        // its height. exitEditMode reverses both.
        actionAnimator(AppContext.getApp().getResources().getDimension(R.dimen.playlist_top_layout_height), 0, 0, BundleUtils.getDimension(R.dimen.playlist_bottom_layout_height), true);
        autoChangeWallpaperAdapter.enterEditMode();
    }

    private void exitEditMode() {
        inEditMode = false;
        mTvEdit.setText(R.string.edit);
        actionAnimator(0, AppContext.getApp().getResources().getDimension(R.dimen.playlist_top_layout_height), BundleUtils.getDimension(R.dimen.playlist_bottom_layout_height), 0, false);
        autoChangeWallpaperAdapter.exitEditMode();
    }


    /**
     * The six ids listed are the views whose clicks the binding class sends here.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.tv_import, R.id.rl_select_interval, R.id.tv_insert, R.id.tv_delete})
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit: {
                // The same button toggles in both directions. Its text switches between cancel and
                // edit to match inEditMode.
                if (inEditMode) {
                    exitEditMode();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_quite_edit_playlist");
                } else {
                    enterEditMode();
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_edit_playlist");
                }
            }
            break;
            case R.id.tv_import:
                MainActivity.launch2OpenHome(this);
                break;
            case R.id.tv_delete: {
                // Deletion happens only after the user confirms in the dialog. Keep uses the
                // shared cancel listener, and delete removes the selected items and clears edit
                // mode.
                if (inEditMode) {
                    BaseDialogFragment normalAlterDialog = NormalAlterDialog.newInstance(
                            BundleUtils.getString(R.string.delete_playlist_title),
                            BundleUtils.getString(R.string.delete_playlist_tips),
                            BundleUtils.getString(R.string.delete),
                            AppContext.getApp().getResources().getString(R.string.keep)
                    );
                    normalAlterDialog.setNegativeButtonListener(CancelListener.INSTANCE);
                    normalAlterDialog.setPositiveButtonListener((view1, baseDialogFragment) -> {
                        baseDialogFragment.dismiss();
                        autoChangeWallpaperAdapter.deleteSelected();
                        inEditMode = false;
                    });
                    normalAlterDialog.show(getSupportFragmentManager(), NormalAlterDialog.TAG);
                    AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_playlist_delete");
                }
            }
            break;
            case R.id.tv_insert: {
                // Outside edit mode there is no selection, so sticking to the top is skipped.
                if (!inEditMode) {
                    return;
                }
                autoChangeWallpaperAdapter.stickSelectedToTop();
                inEditMode = false;
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_playlist_stick");
            }
            break;
            case R.id.rl_select_interval: {
                SelectWallPaperChangeIntervalDialog dialog = SelectWallPaperChangeIntervalDialog.newInstance();
                dialog.setSelectedListener(new IntervalSelectListener(this));
                dialog.show(getSupportFragmentManager(), SelectWallPaperChangeIntervalDialog.TAG);
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_change_interval");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Returns the file paths in adapter order, which is also the cycling order. An empty list
     * gives a zero-length array.
     */
    private String[] getImageArr() {
        List<AutoCycleWallPaper> list = autoChangeWallpaperAdapter.getData();
        String[] images = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            images[i] = list.get(i).path;
        }
        return images;
    }

    /**
     * Falls back to the dialog's every-day interval constant when no interval has been saved.
     */
    private long getInterval() {
        return SpUtils.getLongWithDefault("KEY_INTERVAL_TIME", SelectWallPaperChangeIntervalDialog.interval_ever_day);
    }

    private void upDateUiEnable(boolean enable) {
        mTvEdit.setEnabled(enable);
        mSwitchOpenChangeWallPaper.setEnabled(enable);
        mTvDelete.setEnabled(enable);
        mTvInsert.setEnabled(enable);
    }

    /**
     * The bounds check ignores positions that are outside the current data. The whole playlist is
     * converted, not just the tapped item, and the position travels in extra, so the detail screen
     * receives every entry. For example, tapping index 2 of 5 sends five beans with position 2.
     */
    public void onItemClick(View view, int position, AutoCycleWallPaper bean) {
        if (autoChangeWallpaperAdapter != null && autoChangeWallpaperAdapter.getData().size() > position) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("key_wallPaper_postion", position);

            List<AutoCycleWallPaper> list = autoChangeWallpaperAdapter.getData();
            ArrayList<WallPaperBean> res = new ArrayList<>();
            for (AutoCycleWallPaper autoCycleWallPaper : list) {
                WallPaperBean wallPaperBean = new WallPaperBean();

                wallPaperBean.uid = autoCycleWallPaper.uid;
                wallPaperBean.kind = autoCycleWallPaper.kind;
                wallPaperBean.subTitle = autoCycleWallPaper.subTitle;
                wallPaperBean.title = autoCycleWallPaper.title;

                WallPaper wallPaper = new WallPaper();
                wallPaper.downloadCnt = autoCycleWallPaper.downloadCnt;
                wallPaper.subTitle = autoCycleWallPaper.subTitle;
                wallPaper.title = autoCycleWallPaper.title;

                Image image = new Image();
                image.url = autoCycleWallPaper.url;
                image.height = autoCycleWallPaper.height;
                image.width = autoCycleWallPaper.width;
                image.rgb = autoCycleWallPaper.rgb;
                wallPaper.image = image;

                // The lite image is filled from the separate thumbnail fields rather than copied from
                // the full image.
                Image liteImage = new Image();
                liteImage.url = autoCycleWallPaper.thumbnailUrl;
                liteImage.rgb = autoCycleWallPaper.thumbnailRgb;
                liteImage.width = autoCycleWallPaper.thumbnailWidth;
                liteImage.height = autoCycleWallPaper.thumbnailHeight;

                wallPaper.litimg = liteImage;
                wallPaperBean.wallpaper = wallPaper;

                res.add(wallPaperBean);
            }

            app.wallpaper.util2.WallpaperUtils.openWallpaperDetail(this, view, extra, res, true);
        }
    }

    /**
     * Selection observer; AutoChangeWallpaperAdapter enables delete and stick through it.
     */
    public static final class SelectionObserver implements AutoChangeWallpaperAdapter.DataObserver {
        /**
         * The activity this observer reports to, fixed at construction.
         */
        public final PlayListActivity activity;

        public SelectionObserver(PlayListActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Re-enables the controls only if entries remain, leaves edit mode with its animation, and
     * restarts cycling with the current paths and stored interval.
     */
    public void applyPlaylist() {
        upDateUiEnable(autoChangeWallpaperAdapter.getData().size() > 0);
        exitEditMode();
        WallpaperUtils.startAutoCycle(this, getImageArr(), getInterval(), false, 206);
    }

    public void onCycleSwitchChanged(CompoundButton button, boolean checked) {
        // The state is persisted and mirrored on every change, including programmatic ones. Only a
        // real user press, checked through isPressed, goes on to start or stop the service.
        SpUtils.putValue(KEY_CYCLE_SWITCH_ON, checked, false);
        AppConfig.firstLaunch = checked;

        if (!button.isPressed()) {
            return;
        }

        if (checked) {
            String[] imageArray = getImageArr();
            long interval = getInterval();
            // If the cycle service is already the live wallpaper, the new path list and interval
            // are sent straight to it.
            if (WallpaperUtils.isWallpaperServiceActive(this, "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2")) {
                Intent intent = new Intent();
                intent.setClass(this, CycleChangeService2.class);
                intent.putExtra("KEY_PATH_LIST", imageArray);
                intent.putExtra("KEY_INTERVAL_TIME", interval);
                intent.putExtra("KEY_ACTION", 202);
                this.startService(intent);
            } else {
                // The paths are also saved as one string in Arrays.toString form, for example
                // "[a.jpg, b.jpg]", before the system live wallpaper picker opens with this
                // service preselected.
                SpUtils.putValue("KEY_PATH_LIST", Arrays.toString(imageArray), true);
                Arrays.toString(imageArray);
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra("KEY_PATH_LIST", imageArray);
                intent.putExtra("KEY_INTERVAL_TIME", interval);
                intent.putExtra("KEY_ACTION", 201);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(this, CycleChangeService2.class));
                // If no activity can handle the picker intent, the switch is turned back off.
                // Otherwise the outcome arrives in onActivityResult under request code 945.
                try {
                    startActivityForResult(intent, 945);
                } catch (Exception ignore) {
                    button.setChecked(false);
                }
            }
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("switch_on_cycle_change_wallpaper");
        } else {
            // A stop action is sent only when the service is active. If not, switching off just
            // persists the state.
            if (WallpaperUtils.isWallpaperServiceActive(this, "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2")) {
                Intent intent = new Intent();
                intent.setClass(this, CycleChangeService2.class);
                intent.putExtra("KEY_ACTION", 203);
                this.startService(intent);
            }
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("switch_off_cycle_change_wallpaper");
        }
    }

    public void onIntervalSelected(long interval, String intervalName) {
        // The new interval is saved before cycling restarts, so later getInterval calls return it.
        SpUtils.putValue("KEY_INTERVAL_TIME", interval, false);
        mTvIntervalTime.setText(intervalName);
        WallpaperUtils.startAutoCycle(this, getImageArr(), interval, true, 204);

        Bundle bundle = new Bundle();
        bundle.putLong("interval", interval);
        bundle.putString("intervalName", intervalName);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("select_change_interval", bundle);
    }

    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, PlayListActivity.class);
        // An Application context has no task to join, so NEW_TASK is required to start an activity
        // from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }




    @Override
    public void doOnLogOut() {
        // Shows the login prompt again after logout unless the VIP flag is set. initLoginViewStub
        // inflates it only the first time.
        if (!AppConfig.isVip & isAlive() ) {
            initLoginViewStub();
            mStubLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        if (mStubLogin != null && isAlive()) {
            mStubLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because it creates the adapter and restores the switch that
        // initData uses.
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the live wallpaper picker request started from onCycleSwitchChanged is handled
        // here.
        if (requestCode == 945) {
            // When this system property is non-empty, the result code is not used. The switch
            // follows whether the service is actually active.
            if (!TextUtils.isEmpty (HashUtils.getSystemProperty("ro.build.version.opporom"))) {
                boolean ret = WallpaperUtils.isWallpaperServiceActive(AppContext.getApp(), "com.prisanex.background.hd.module.autoCycleChange.CycleChangeService2");
                mSwitchOpenChangeWallPaper.setChecked(ret);
                if (ret) {
                    WallpaperUtils.startAutoCycle(this, getImageArr(), getInterval(), false, 201);
                }
            } else {
                // Otherwise RESULT_OK means the picker applied the wallpaper. The switch follows
                // that result, and cycling starts only on success.
                mSwitchOpenChangeWallPaper.setChecked(resultCode == Activity.RESULT_OK);
                if (resultCode == Activity.RESULT_OK) {
                    WallpaperUtils.startAutoCycle(this, getImageArr(), getInterval(), false, 201);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread is started on every resume.
        new PlaylistFlagThread().start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the shared switch state, which can have changed while the activity was
        // stopped.
        if (mSwitchOpenChangeWallPaper != null) {
            mSwitchOpenChangeWallPaper.setChecked(AppConfig.firstLaunch);
        }
    }
}
