/*
 * Shows the user's published 4D wallpapers in a three-column paged grid, fetched through
 * LoginNetHelper.loadPublishList with the flagId cursor. The first onResume after initView loads a
 * refreshing page, and each load-more request passes the cursor returned by the previous response.
 * composeData filters each page off the main thread, then onRequestSuccess replaces or appends
 * adapter data; failures show the error page on refresh or mark the load-more footer failed.
 * EventBus LabelledValue events collect uids in removedUid, and the next onResume removes grid
 * items whose uid is still pending.
 */
package com.prisanex.background.hd.setting.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;
import com.prisanex.background.hd.setting.adapter.UserRelative4DAdapter;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.base.AppContext;
import app.storage.prefs.AnalyticsEvents;
import app.startup.click.ClickDebounceListener;
import app.cache.WallpaperCache;
import app.search.footer.LoadMoreView2;
import app.setting.listener.DescendingIntComparator;
import app.data.model.LabelledValue;
import app.net.auth.LoginNetHelper;
import lib.util.AsyncTaskRunner;
import network.api.ResultCallback;
import app.wallpaper.util2.WallpaperUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

public class PrivatePublishActivity extends BaseActivity2 {
    @BindView(R.id.rl_toolbar)
    public RelativeLayout mRlToolbar;
    @BindView(R.id.recycle_list)
    public RecyclerView mRecycleList;
    @BindView(R.id.vs_error_page)
    public ViewStub mVsErrorPage;
    @BindView(R.id.rl_empty)
    public View mRlEmpty;
    @BindView(R.id.shimmer_view)
    public SkeletonLoadingView loadingView;
    @BindView(R.id.tv_empty_tips)
    public TextView mTvEmptyTips;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_import)
    public TextView mTvImport;
    private UserRelative4DAdapter userRelative4DAdapter;
    /**
     * True from initView until the first onResume, so the initial refresh runs once and not on
     * every resume.
     */
    private boolean isStart;
    private LoginNetHelper wallPaperLoginNetHelper;
    /**
     * Paging cursor: null for the first request, then replaced by pageInfo.flagId from each
     * response; the value "end" marks that no further page exists. It is also handed to the
     * preview screen on item click.
     */
    private String flagId;
    private NetWorkErrorView mErrorPage;
    private TextView mTvRetry;
    /**
     * Uids waiting to be removed from the grid on the next onResume; removeOperate drops the ones
     * it has processed.
     */
    private HashSet<String> removedUid;
    /**
     * Set by publish events and cleared by onResume, so removals run at most once per resume
     * however many events arrived.
     */
    private boolean needRemoveOperate;
   /**
    * Created in initView on that thread's looper and used to delay work after a failed load-more.
    */
   public Handler mDelayPost;
    public LoadMoreEndRunnable loadMoreEndRunnable;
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
        return R.layout.activity_private_publish;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        fitStatusIcons();
        removedUid = new HashSet<>();
        isStart = true;
        mDelayPost = new Handler();
        wallPaperLoginNetHelper = new LoginNetHelper();
        reSetStatusBarColor(AppContext.getInstance().getResources().getColor(R.color.white));
        mTvEmptyTips.setText(R.string.empty_text_no_publish);
        mTvTitle.setText(R.string.menu_recent_uploads);
        mTvImport.setText(R.string.import_by_yourself);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        RecycleGridDivider divider = new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), false);
        mRecycleList.setLayoutManager(gridLayoutManager);
        mRecycleList.addItemDecoration(divider);
        userRelative4DAdapter = new UserRelative4DAdapter();
        userRelative4DAdapter.setLoadMoreView(new LoadMoreView2());
        userRelative4DAdapter.bindToRecyclerView(mRecycleList);
        // The skeleton stays visible until the first response or failure hides it.
        loadingView.setVisibility(View.VISIBLE);
        userRelative4DAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more pages are appended and sent with the current flagId cursor.
                loadDataFromRemote(false);
            }
        }, mRecycleList);
        userRelative4DAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The current time in milliseconds keys this hand-off in WallpaperCache, so the
                // preview screen finds the list and the flagId under the same key.
                String requestKey = String.valueOf(System.currentTimeMillis());
                List<WallPaperBean> wallpaperList = userRelative4DAdapter.getData();
                WallpaperCache.wallpapers.put(requestKey, wallpaperList);
                HashMap<String,  Object> additionalParams = new HashMap<>();
                additionalParams.put("flagId", flagId);
                WallpaperCache.params.put(requestKey, additionalParams);
                Wallpaper4DPreviewListActivity.launch(PrivatePublishActivity.this, position, requestKey, true, 3);
            }
        });
    }

    /**
     * An Application context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed there;
     * activity contexts start the screen normally.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivatePublishActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Import opens scene selection and logs the click under this class's simple name; back closes
     * the screen.
     */
    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            case R.id.tv_import: {
                ScenesSelectActivity.launch(this);
                AnalyticsEvents.InstanceHolder.instance.logClickEmptyImport(PrivatePublishActivity.class.getSimpleName());
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes skip this load, so returning from another screen keeps the pages already
        // loaded.
        if (isStart) {
            isStart = false;
            loadDataFromRemote(true);
        }
        // Removals queued while another screen was in front are applied here in one batch.
        if (needRemoveOperate) {
            needRemoveOperate = false;
            removeOperate();
        }
    }

    /**
     * With isRefresh true a result replaces the grid and a failure shows the error page; with
     * false the result is appended and failure goes to the load-more footer.
     */
    private void loadDataFromRemote(boolean isRefresh) {
        wallPaperLoginNetHelper.loadPublishList(flagId, new ResultCallback<DataListResponse>() {
            @Override
            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                loadingView.setVisibility(View.GONE);
                if (isRefresh && mErrorPage != null) {
                    showOrHideErrorPage(false);
                }
                DataListResponse searchWallPaperResponse = response.body();
                // The cursor is read before the list is checked, so an empty page still moves it,
                // for example to "end".
                if (searchWallPaperResponse != null && searchWallPaperResponse.data != null && searchWallPaperResponse.data.pageInfo != null) {
                    flagId = searchWallPaperResponse.data.pageInfo.flagId;
                }
                if (searchWallPaperResponse != null && searchWallPaperResponse.data != null && searchWallPaperResponse.data.list != null && searchWallPaperResponse.data.list.size() > 0) {
                    List<DataListResponse.ListBean> listBeansRemote = response.body().data.list;
                    composeData(listBeansRemote, isRefresh);
                } else {
                    // An empty page with cursor "end" is a normal end: an empty refresh shows the
                    // empty view, an empty load-more closes paging. Any other empty page counts as
                    // a failure.
                    if (TextUtils.equals("end", flagId)) {
                        if (isRefresh) {
                            mRlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            userRelative4DAdapter.loadMoreEnd();
                        }
                    } else {
                        onRequestFailed(isRefresh);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataListResponse> call, Throwable t) {
                loadingView.setVisibility(View.GONE);
                onRequestFailed(isRefresh);
            }
        });
    }

    /**
     * Keeps, off the main thread, only entries whose detail holds a 4D wallpaper, then applies
     * them in onResult. For example, a page of five entries where two lack wallpaper4D adds three
     * cells.
     */
    private void composeData(List<DataListResponse.ListBean> beans, boolean isRefresh) {
        AsyncTaskRunner.run(new AsyncTaskRunner.TaskCallback() {

            @Override
            public Object runInBackground() throws Throwable {
                ArrayList<WallPaperBean> localTemp = new ArrayList<>();
                for (DataListResponse.ListBean listBean : beans) {
                    WallPaperBean wallPaperBean = listBean.detail;
                    if (wallPaperBean != null && wallPaperBean.wallpaper4D != null) {
                        // The status comes from the list entry and is copied onto the bean the
                        // adapter shows.
                        wallPaperBean.status = listBean.status;
                        localTemp.add(wallPaperBean);
                    }
                }
                return localTemp;
            }

            @Override
            public void onResult(Object result) {
                ArrayList<WallPaperBean> localTemp = (ArrayList<WallPaperBean>) result;
                if (localTemp != null && localTemp.size() > 0) {
                    onRequestSuccess(localTemp, isRefresh, flagId);
                } else {
                    // If every entry was filtered out, paging ends only when the cursor is "end".
                    // Otherwise this load-more is completed so paging can continue.
                    if (localTemp != null && localTemp.size() <= 0) {
                        if (TextUtils.equals(flagId, "end")) {
                            userRelative4DAdapter.loadMoreEnd();
                        } else {
                            userRelative4DAdapter.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }

    /**
     * The flagId parameter holds the field's value as it was when composeData's result arrived.
     * After replacing or appending, the footer ends on "end" and otherwise completes, so the next
     * scroll to the bottom requests again.
     */
    private void onRequestSuccess(ArrayList<WallPaperBean> wallPaperList,
                                  boolean isRefresh, String flagId) {

        if (isRefresh) {
            userRelative4DAdapter.setNewData(wallPaperList);
        } else {
            userRelative4DAdapter.addData(wallPaperList);
        }
        if (TextUtils.equals(flagId, "end")) {
            userRelative4DAdapter.loadMoreEnd();
        } else {
            userRelative4DAdapter.loadMoreComplete();
        }
    }

    /**
     * Refresh failures replace the grid with the error page and its retry button enabled;
     * load-more failures show the failed footer and post loadMoreEndRunnable with a five-second
     * delay.
     */
    public void onRequestFailed(final boolean isRefresh) {
        loadingView.setVisibility(View.GONE);
        if (isRefresh) {
            showOrHideErrorPage(true);
        } else {
            userRelative4DAdapter.loadMoreFail();
            mDelayPost.postDelayed(loadMoreEndRunnable, DateUtils.SECOND_IN_MILLIS * 5);
        }
    }

    /**
     * The null check covers calls made before initView created the adapter.
     */
    public void resetAdapterLoadMoreSucess() {
        if (userRelative4DAdapter != null) {
            userRelative4DAdapter.loadMoreComplete();
        }
    }

    /**
     * The empty view is hidden first, so the empty and error states never show together. The
     * ViewStub is inflated only on the first call, since a ViewStub inflates once, and the retry
     * listener is attached then.
     */
    public void showOrHideErrorPage(boolean isShow) {
        mRlEmpty.setVisibility(View.GONE);
        if (mErrorPage == null) {
            mErrorPage = (NetWorkErrorView) mVsErrorPage.inflate();
            mTvRetry = mErrorPage.findViewById(R.id.tv_retry);
            mTvRetry.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(final View view) {
                    // Retry stays disabled while the refresh runs; a later refresh failure enables
                    // it again, and success hides the page with retry left disabled.
                    mTvRetry.setEnabled(false);
                    loadDataFromRemote(true);
                }
            });
        }
        mErrorPage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvRetry.setEnabled(isShow);
    }

    /**
     * Runs on the main thread. Index 2 queues the label's uid for removal, index 0 withdraws it,
     * and other indexes are ignored; removal waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(LabelledValue labelData) {
        switch (labelData.index) {
            case 0: {
                removedUid.remove(labelData.label);
                needRemoveOperate = true;
                break;
            }
            case 2: {
                removedUid.add(labelData.label);
                needRemoveOperate = true;
                break;
            }
        }
    }

    /**
     * Copies the pending uids and the adapter data so the background scan reads snapshots while
     * the main thread may keep changing both. onResult removes the found positions from the live
     * adapter, shows the empty view if nothing is left, and clears only the uids from the
     * snapshot, so uids queued meanwhile stay pending.
     */
    private void removeOperate() {
        final HashSet<String> pendingUid = new HashSet<>(removedUid);
        final List<WallPaperBean> dataSnapshot = userRelative4DAdapter != null ? new ArrayList<>(userRelative4DAdapter.getData()) : null;
        AsyncTaskRunner.run(new AsyncTaskRunner.TaskCallback() {
            @Override
            public Object runInBackground() throws Throwable {
                ArrayList<Integer> integers = new ArrayList();
                if (dataSnapshot != null) {
                    List<WallPaperBean> wallPaperBeans = dataSnapshot;
                    for (int i = 0; i < wallPaperBeans.size(); i++) {
                        WallPaperBean wallPaperBean = wallPaperBeans.get(i);
                        for (String uid : pendingUid) {
                            if (TextUtils.equals(uid, wallPaperBean.uid)) {
                                integers.add(i);
                                // Stops comparing once a uid matches, so each position is recorded
                                // at most once.
                                break;
                            }
                        }
                    }
                }
                // Each remove shifts the items after it, so the descending order
                // decides which items the later indexes hit.
                Collections.sort(integers, DescendingIntComparator.INSTANCE);
                return integers;
            }

            @Override
            public void onResult(Object result) {
                List<Integer> integers = (List<Integer>) result;
                if (integers != null && integers.size() > 0) {
                    for (Integer index : integers) {
                        // Positions are checked against the current size because the data may have
                        // changed since the snapshot. With four items and indexes [3, 1], removing
                        // 3 and then 1 leaves the original items at 0 and 2.
                        if (index != null && index < userRelative4DAdapter.getData().size()) {
                            userRelative4DAdapter.remove(index);
                        }
                    }
                }
                List<WallPaperBean> wallPaperBeans = userRelative4DAdapter.getData();
                mRlEmpty.setVisibility(wallPaperBeans.size() > 0 ? View.GONE : View.VISIBLE);
                removedUid.removeAll(pendingUid);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls cancelAll on the helper that started every page request, once the screen is
        // destroyed.
        if (wallPaperLoginNetHelper != null) {
            wallPaperLoginNetHelper.cancelAll();
        }
    }

    public static class LoadMoreEndRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
