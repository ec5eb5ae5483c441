/*
 * Shows the user's collected 4D wallpapers in a three-column grid and pages them from the server
 * with a cursor. startLoadData asks for the first page with isRefresh true, and the adapter's
 * load-more callback asks for later pages with isRefresh false. Each response goes to composeData
 * when the page has items, to onRequestEnd when it is empty, or to onRequestFailed on error.
 * isRefresh decides whether the whole grid or only the load-more footer reacts. Collect events
 * only record positions, and onResume later removes them from the adapter in one pass.
 */
package com.prisanex.background.hd.setting.fragment.favourite;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;
import com.prisanex.background.hd.setting.adapter.UserRelative4DAdapter;
import com.prisanex.background.hd.setting.bean.event.CollectActionEvent;
import com.prisanex.background.hd.usercenter.login.bean.DataListResponse;

import app.storage.prefs.AnalyticsEvents;
import app.startup.click.ClickDebounceListener;
import app.favourite.comparator.Favourite4DComparator;
import app.net.auth.LoginNetHelper;
import app.data.bean.UserInfo;
import app.cache.WallpaperCache;
import app.wallpaper.util2.WallpaperUtils;
import network.api.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class Favourite4DFragment extends BaseMaxLifeStartLazyBusinessFragment {
    public static final int DEFAULT_INDEX = 0;
    private static final String TAG = Favourite4DFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.rl_empty)
    public View mRlEmpty;

    private NetWorkErrorView mErrorPage;

    @BindView(R.id.vs_error)
    public ViewStub vsError;

    @BindView(R.id.loading_view)
    public SkeletonLoadingView mLoadingView;

    @BindView(R.id.tv_btn_import)
    public TextView mTvBtnImport;

    @BindView(R.id.tv_empty_page_tips)
    public TextView mTvEmptyPageTips;

    private View mTvRetry;

    private UserRelative4DAdapter userRelative4DAdapter;

    /**
     * Paging cursor sent with every request and replaced by the server's pageInfo.flagId. It
     * starts null, and the value "end" makes composeData close load-more instead of completing it.
     */
    private String flagId;

    public Handler mDelayPost;

    public LoadMoreEndRunnable loadMoreEndRunnable;

    /**
     * A matching collect event sets this false and onResume sets it back to true, so onResume only
     * touches the adapter after at least one 4D event since the last resume.
     */
    private boolean collectChangeUi = true;
    // Positions of wallpapers whose collect state changed; applied to the list on resume
    private List<Integer> removePos;

    private LoginNetHelper wallPaperLoginNetHelper;

    private GridLayoutManager gridLayoutManager;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_4d_favourite;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View view) {
        removePos = new ArrayList<>();
        mDelayPost = new Handler();
        wallPaperLoginNetHelper = new LoginNetHelper();
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(
                new RecycleGridDivider((int) WallpaperUtils.dpToPx(9.0F), false));
        userRelative4DAdapter = new UserRelative4DAdapter();
        userRelative4DAdapter.bindToRecyclerView(recyclerView);
        // Reaching the footer requests the next page with isRefresh false, so results are appended
        // and a failure only marks the footer as failed.
        userRelative4DAdapter
                .setOnLoadMoreListener(
                        () -> requestFromRemote(false),
                        recyclerView);
        userRelative4DAdapter.setOnItemClickListener(this::onWallpaperItemClick);
        mTvEmptyPageTips.setText(R.string.wallpaper_4d_favourite_empty_tips);
        mTvBtnImport.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                if (!isAlive()) {
                    return;
                }
                MainActivity.launch2Open4DWall(getLifecycleActivity());
            }
        });
    }

    /**
     * Each response item becomes its detail bean with isCollection forced true, since all of them
     * come from the collect list. A refresh replaces the adapter data and a load-more appends it.
     * For example, a page of 12 beans with flagId "end" is appended and the footer is closed, so
     * no further load-more fires.
     */
    private void composeData(List<DataListResponse.ListBean> list, boolean isRefresh) {
        ArrayList<WallPaperBean> wallPapers = new ArrayList<>();
        for (DataListResponse.ListBean listBean : list) {
            WallPaperBean wallPaperBean = listBean.detail;
            wallPaperBean.isCollection = true;
            wallPapers.add(wallPaperBean);
        }

        if (isRefresh) {
            userRelative4DAdapter.setNewData(wallPapers);
        } else {
            userRelative4DAdapter.addData(wallPapers);
        }
        if (TextUtils.equals("end", flagId)) {
            userRelative4DAdapter.loadMoreEnd();
        } else {
            userRelative4DAdapter.loadMoreComplete();
        }
    }

    /**
     * Requests one page at the current flagId with type argument 2, and the callback passes the
     * captured isRefresh to whichever outcome handler runs. A null body or null data counts as
     * failure. The cursor is replaced only when pageInfo is present; otherwise the old flagId is
     * reused on the next call.
     */
    private void requestFromRemote(boolean isRefresh) {
        wallPaperLoginNetHelper
                .requestCollectList(flagId, 2,
                        new ResultCallback<DataListResponse>() {
                            @Override
                            public void onSuccess(Call<DataListResponse> call, Response<DataListResponse> response) {
                                DataListResponse dataListResponse = response.body();
                                if (dataListResponse == null || dataListResponse.data == null) {
                                    onRequestFailed(isRefresh);
                                    return;
                                }
                                if (dataListResponse.data.pageInfo != null) {
                                    flagId = dataListResponse.data.pageInfo.flagId;
                                }
                                List<DataListResponse.ListBean> list = dataListResponse.data.list;
                                if (list != null && list.size() > 0) {
                                    showOrHideErrorPage(false);
                                    composeData(list, isRefresh);
                                } else {
                                    onRequestEnd(isRefresh);
                                }

                            }

                            @Override
                            public void onFailure(Call<DataListResponse> call, Throwable t) {
                                onRequestFailed(isRefresh);
                                t.printStackTrace();
                            }
                        });
    }

    /**
     * A failed refresh swaps the grid for the error page. A failed load-more keeps the loaded
     * items, marks the footer failed and posts loadMoreEndRunnable on the handler after 5000 ms.
     */
    private void onRequestFailed(boolean isRefresh) {
        mLoadingView.setVisibility(View.GONE);

        if (isRefresh) {
            showOrHideErrorPage(true);
        } else {
            userRelative4DAdapter.loadMoreFail();
            mDelayPost.postDelayed(loadMoreEndRunnable, 5 * 1000);
        }
    }

    /**
     * Reached when the server returns a null or empty list. On refresh there are no favourites, so
     * the empty page is shown; on load-more only the footer is closed. The isAlive check keeps
     * views untouched once the fragment is no longer alive.
     */
    private void onRequestEnd(boolean isRefresh) {

        if (!isAlive()) {
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (isRefresh) {
            if (mErrorPage != null) mErrorPage.setVisibility(View.GONE);
            showEmptyPage();
        } else {
            userRelative4DAdapter.loadMoreEnd();
        }

    }

    private void resetAdapterLoadMoreSucess() {
        if (null != userRelative4DAdapter) {
            userRelative4DAdapter.loadMoreComplete();
        }
    }

    /**
     * A ViewStub can be inflated only once, so the error view is inflated on the first call and
     * cached with its retry button wired. Showing or hiding it also hides the empty page and the
     * skeleton loader, and retry stays enabled only while the error page is visible.
     */
    private void showOrHideErrorPage(boolean isShow) {
        if (null == mErrorPage) {
            mErrorPage = (NetWorkErrorView) vsError.inflate();
            mTvRetry = mErrorPage.findViewById(R.id.tv_retry);
            mTvRetry.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Stays disabled until the next showOrHideErrorPage call, so repeated taps
                    // cannot start several refreshes.
                    mTvRetry.setEnabled(false);
                    startLoadData();
                }
            });
        }
        mErrorPage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTvRetry.setEnabled(isShow);
        mRlEmpty.setVisibility(View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the adapter list and the cursor to the preview screen through WallpaperCache, under a
     * key made from the current time in milliseconds. The analytics event is sent only when the
     * tapped bean is non-null and has a non-empty uid.
     */
    public void onWallpaperItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<WallPaperBean> wallpapers = userRelative4DAdapter.getData();
        String sessionId = String.valueOf(System.currentTimeMillis());
        WallpaperCache.wallpapers.put(sessionId, wallpapers);

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("flagId", flagId);

        WallpaperCache.params.put(sessionId, parameters);
        Wallpaper4DPreviewListActivity.launch(
                getContext(),
                position,
                sessionId,
                true,
                1);
        if (wallpapers.get(position) != null && !TextUtils.isEmpty(wallpapers.get(position).uid)) {
            Bundle bundle = new Bundle();
            bundle.putString("uid", wallpapers.get(position).uid);
            AnalyticsEvents.InstanceHolder.instance
                    .logFirebaseEvent("click_favourite_4d_wallpaper_item", bundle);
        }
    }

    /**
     * An uncollect adds the item's position and a re-collect removes it again, so toggling twice
     * leaves nothing pending. The Integer cast selects remove(Object), which drops the value
     * rather than the element at that index. The flag is cleared before the uid lookup, so an
     * unknown uid still makes onResume run.
     */
    @Subscribe
    public void onCollectChangeEvent(CollectActionEvent event) {
        if (!event._4d) {
            return;
        }

        collectChangeUi = false;
        String uid = event.uid;
        List<WallPaperBean> wallPaperBeans = userRelative4DAdapter.getData();
        int index = -1;
        for (int i = 0; i < wallPaperBeans.size(); i++) {
            if (TextUtils.equals(uid, wallPaperBeans.get(i).uid)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }
        if (event.collect) {
            removePos.remove((Integer) index);
        } else {
            removePos.add(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wallPaperLoginNetHelper.cancelAll();
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
    }

    /**
     * Each adapter removal shifts later items down one place, so the positions are ordered by the
     * comparator first. The list is then cleared so no position is applied twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (collectChangeUi) {
            return;
        }

        collectChangeUi = true;
        Collections.sort(removePos, Favourite4DComparator.INSTANCE);
        String msg = "onResume: \tremovePos\t" + removePos;
        for (int pos : removePos) {
            userRelative4DAdapter.remove(pos);
        }
        removePos.clear();
    }

    public void showEmptyPage() {
        mRlEmpty.setVisibility(View.VISIBLE);
    }


    /**
     * Used for the first load and by the error page's retry button, and always as a refresh.
     */
    @Override
    public void startLoadData() {
        requestFromRemote(true);
    }

    public static class LoadMoreEndRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
