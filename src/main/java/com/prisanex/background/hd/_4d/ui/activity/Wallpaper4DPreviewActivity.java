/*
 * Base activity for a vertical, page-snapping, full-screen list of 4D wallpapers; each subclass
 * supplies its adapter in initRecyclerview. initView creates the network helpers and the loading
 * dialog, sets the menu flags from fromType, moves the top bar below the status bar, and attaches
 * a PagerSnapHelper so one item fills the screen at a time. Pause, resume and destroy are
 * forwarded to preview4DWallpaperAdapter, or to preview4DLocalWallpaperAdapter only when the first
 * is null. onDestroy also cancels requests, releases both loaders and clears this screen's
 * WallpaperCache entries. Report and publish act on the item at a given position, or on the
 * adapter's current item when passed -1.
 */
package com.prisanex.background.hd._4d.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.Preview4DLocalWallpaperAdapter;
import com.prisanex.background.hd._4d.ui.adapter.Preview4DWallpaperAdapter;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.ui.dialog.CommentDialog;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseBusinessActivity2;
import com.prisanex.background.hd.main.widget.LoadingView;

import app.base.AppContext;
import lib.util.Logger2;
import network.api.ResultCallback;
import app.storage.prefs.AnalyticsEvents;
import app.cache.WallpaperCache;
import app.startup.AppConfig;
import app.wallpaper.common.core.loader.base.Wallpaper4DLoader;
import app.data.model.LabelledValue;
import app.dialog.SimpleCenteredDialog;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.ui.util.AppUtils;
import app.oss.OssUploader;
import app.oss.PublishUploader;
import app.net.auth.LoginNetHelper;
import app.report.ReportManager;
import app.data.bean.PersonalizedPaper;
import app.data.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import java.util.HashMap;

public abstract class Wallpaper4DPreviewActivity extends BaseBusinessActivity2 {

    public static final int REQUEST_CODE_LOGIN = 901;

    @BindView(R.id.recycle_list)
    public RecyclerView mRecycleList;
    @BindView(R.id.iv_works_back)
    public ImageView mIvWorksBack;
    @BindView(R.id.rl_top_bar)
    public RelativeLayout mRlTopBar;

    @BindView(R.id.video_loading_view)
    public LoadingView loadingView;


    /**
     * Chooses the menu flags in initMenuVisibility. Values 0 to 4 are handled; any other value
     * leaves showReport, showMenuPublish and editPublish at their defaults of false.
     */
    public int fromType;

    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_POS = "KEY_POS";
    public static final String KEY_REMOTE = "KEY_REMOTE";
    public static final String KEY_VALUE_KEY = "KEY_VALUE_KEY";

    private static final String TAG = Wallpaper4DPreviewActivity.class.getSimpleName();
    public LoginNetHelper wallPaperLoginNetHelper;
    public WallpaperRepository commonWallpaperNetHelper;
    public Preview4DWallpaperAdapter preview4DWallpaperAdapter;
    public Preview4DLocalWallpaperAdapter preview4DLocalWallpaperAdapter;
    public LinearLayoutManager layoutManager;
    public PagerSnapHelper pagerSnapHelper;

    public SimpleCenteredDialog loadingDialog;

    public CommentDialog commentDialog;
    public int mCurrentPos;

    public boolean showMenuPublish;
    /**
     * Key for this screen's entries in WallpaperCache. onDestroy removes the wallpapers, items and
     * params stored under it.
     */
    public String mValueKey;
    public boolean remote = true;

    public Wallpaper4DLoader<PersonalizedPaper> wallpaper4DLocalLoadMore;
    public Wallpaper4DLoader<WallPaperBean> wallpaper4DLoadMore;
    public HashMap<String, Object> loadMoreParams;
    public boolean editPublish;
    public boolean showReport;
    public String particularId;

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
        return R.layout.activity_wallpaper_4d_options_preview;
    }

    @Override
    @OnClick(R.id.iv_works_back)
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        // Only the back button is handled here, and it closes the screen.
        super.onIntervalClick(view);
        int id = view.getId();
        if (id == R.id.iv_works_back) {
            finish();
        }
    }

    /**
     * With page snapping, the last fully visible item is the page on screen. If its holder is a
     * Wallpaper4DViewHolder in preview mode, the method leaves that mode and returns true so the
     * back press is consumed. It returns false when views are not set up, or when no item is fully
     * visible: position -1 finds no holder.
     */
    private boolean checkQuitePreview() {
        if (layoutManager != null && mRecycleList != null) {
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            RecyclerView.ViewHolder viewHolder = mRecycleList.findViewHolderForAdapterPosition(lastVisiblePosition);
            if (viewHolder instanceof Wallpaper4DViewHolder) {
                Wallpaper4DViewHolder wallpaper4DViewHolder = (Wallpaper4DViewHolder) viewHolder;
                if (wallpaper4DViewHolder.isInPreviewMode()) {
                    wallpaper4DViewHolder.quitePreviewMode();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first exits a wallpaper's preview mode, so only a later press leaves the activity.
        if (checkQuitePreview())
            return;
        super.onBackPressed();
    }

    /**
     * Types 0 and 1 show report only. Types 2 and 3 show publish with editPublish set. Type 4
     * shows publish with editPublish cleared.
     */
    private void initMenuVisibility() {

        switch (fromType) {
            case 0:
            case 1: {
                showReport = true;
                showMenuPublish = false;
                editPublish = false;
                break;
            }
            case 2:
            case 3: {
                showMenuPublish = true;
                showReport = false;
                editPublish = true;
                break;
            }
            case 4: {
                showMenuPublish = true;
                showReport = false;
                editPublish = false;
                break;
            }
        }
    }

    /**
     * Login and logout need no handling on this screen.
     */
    @Override
    public void doOnLogOut() {

    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public void initView() {
        wallPaperLoginNetHelper = new LoginNetHelper();
        commonWallpaperNetHelper = new WallpaperRepository();
        loadingDialog = new SimpleCenteredDialog(this);
        // Runs before initRecyclerview so the subclass sees the menu flags already set.
        initMenuVisibility();
        // Translucent status is enabled, so the top bar gets a top margin equal to the status bar
        // height to sit below it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRlTopBar.getLayoutParams();
        layoutParams.topMargin = AppContext.getStatusBarHeight();
        mRlTopBar.setLayoutParams(layoutParams);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleList.setLayoutManager(layoutManager);
        // Each fling settles on exactly one item.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecycleList);
        loadingView.setVisibility(View.GONE);

        // Runs last, so the subclass can use the layout manager, the helpers and the loading
        // dialog.
        initRecyclerview();
    }

    public abstract void initRecyclerview();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is logged; all other results are left to the base class.
        if (requestCode == 0) {
            Logger2.log(TAG, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only one adapter is notified. If preview4DWallpaperAdapter is set, the local adapter
        // gets no call even if it is set too.
        if (preview4DWallpaperAdapter != null) {
            preview4DWallpaperAdapter.onHostPause();
        } else if (preview4DLocalWallpaperAdapter != null) {
            preview4DLocalWallpaperAdapter.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (preview4DWallpaperAdapter != null) {
            preview4DWallpaperAdapter.onHostResume();
        } else if (preview4DLocalWallpaperAdapter != null) {
            preview4DLocalWallpaperAdapter.onHostResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops outstanding requests and releases both loaders before the adapter is told of
        // destroy.
        if (commonWallpaperNetHelper != null) {
            commonWallpaperNetHelper.cancelAll();
        }
        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelCalls();
        }
        if (wallpaper4DLocalLoadMore != null) {
            wallpaper4DLocalLoadMore.release();
        }
        if (wallpaper4DLoadMore != null) {
            wallpaper4DLoadMore.release();
        }
        if (preview4DWallpaperAdapter != null) {
            preview4DWallpaperAdapter.onHostDestroy();
        } else if (preview4DLocalWallpaperAdapter != null) {
            preview4DLocalWallpaperAdapter.onHostDestroy();
        }
        WallpaperCache.wallpapers.remove(mValueKey);
        WallpaperCache.items.remove(mValueKey);
        WallpaperCache.params.remove(mValueKey);
    }

    /**
     * -1 selects the adapter's current item; any other value selects the item at that position.
     * Relies on preview4DWallpaperAdapter being set. The report sends the user's uid and token,
     * the wallpaper uid and type 2. Nothing is sent if the item or its uid is missing.
     */
    public void doReportAction(int pos) {
        WallPaperBean description;
        if (pos == -1) {
            description = preview4DWallpaperAdapter.getCurrentData();
        } else {
            description = preview4DWallpaperAdapter.getItem(pos);
        }
        if (description != null && !TextUtils.isEmpty(description.uid)) {
            wallPaperLoginNetHelper.reportContent(AppConfig.userInfo.uid,
                    AppConfig.userInfo.token, description.uid, 2, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(Call<String> call, Response<String> response) {
                            // Success needs an HTTP success, a non-null body and a JSON code of 0.
                            // Any other outcome, such as HTTP 200 with code 1, shows the generic
                            // request error.
                            boolean reportSuccess = false;
                            if (response.isSuccessful()) {
                                String body = response.body();
                                if (body != null) {
                                    int code = AppContext.getJsonInt(body, "code");
                                    if (code == 0) {
                                        ToastUtils.showShort(R.string.report_success);
                                        reportSuccess = true;
                                    }
                                }
                            }
                            if (!reportSuccess) {
                                ToastUtils.showShort(R.string.request_error);
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            ToastUtils.showShort(R.string.request_error);
                        }
                    });
        }
    }

    /**
     * Opens the comment dialog for the wallpaper and hands the dismiss handler the adapter, the
     * position and the item. It also logs a comment click event.
     */
    public void openCommentByUid(BaseQuickAdapter baseQuickAdapter, int position, WallPaperBean description, String device_id, String fromType) {
        String channelUid = "";
        // Wallpapers without channel info pass an empty channel uid.
        if (description.channelInfo != null) {
            channelUid = description.channelInfo.channelUid;
        }
        commentDialog = CommentDialog.newInstance(description.uid, channelUid, device_id, fromType);
        commentDialog.setOnDisMissListener(new CommentDismissHandler(this, baseQuickAdapter, position, description));
        commentDialog.show(getSupportFragmentManager(), CommentDialog.TAG);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_4d_comment");
    }

    /**
     * Acts only when the item has a uid, the login check passes and the status is 2 or 0; any
     * other status does nothing. Item selection follows the same -1 rule as doReportAction.
     */
    public void publishWorks(int pos) {
        WallPaperBean description;
        if (pos == -1) {
            description = preview4DWallpaperAdapter.getCurrentData();
        } else {
            description = preview4DWallpaperAdapter.getItem(pos);
        }
        if (description != null && !TextUtils.isEmpty(description.uid))
            if (AppUtils.requireLogin(TAG)) {
                int currentStatus = description.status;
                if (currentStatus == 2 || currentStatus == 0) {
                    loadingDialog.show();
                    // True when the status is already 2. Its negation is the flag passed to the
                    // upload and the analytics call, so status 0 passes true and status 2 passes
                    // false.
                    boolean publishSuccess = currentStatus == 2;

                    // description is assigned in two branches, so it is not effectively final.
                    // This copy lets the listener capture it and update that same object's status.
                    WallPaperBean work = description;
                    PublishUploader.getInstance().uploadPublish(description.uid, !publishSuccess, new OssUploader.UploadListener() {
                        @Override
                        public void onResult(boolean success) {
                            // The new status comes only from the callback flag: true gives 2 and
                            // false gives 0. The success toast and the event are sent in both
                            // cases.
                            work.status = success ? 2 : 0;
                            loadingDialog.dismiss();
                            ToastUtils.showLong(R.string.report_success);
                            sendEvent(work.uid, work.status);
                            if (success) {
                                //      发布成功上报
                                ReportManager.getInstance().reportEvent(work.uid, "event_publish", "wallpaper_4d");
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // An upload error leaves the status unchanged and broadcasts nothing.
                            loadingDialog.dismiss();
                            ToastUtils.showLong(R.string.request_error);
                        }
                    });
                    //上报埋点 param3 1投稿，0取消
                    AnalyticsEvents.InstanceHolder.instance.logClick4dPublish(description.uid, "myWork", !publishSuccess, false,description.wallpaper4D.config.type);
                }
            }

    }

    // Broadcasts the wallpaper's new publish status
    private void sendEvent(String label, int index) {
        // The label carries the wallpaper uid and the index carries its new status, so subscribers
        // can match the item they show.
        LabelledValue labelledValue = new LabelledValue();
        labelledValue.label = label;
        labelledValue.index = index;
        EventBus.getDefault().post(labelledValue);
    }


}
