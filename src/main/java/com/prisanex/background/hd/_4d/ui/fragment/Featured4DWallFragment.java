/*
 * Shows a two-column staggered grid of 4D wallpapers, fetched page by page from a
 * WallpaperRepository, with pull-to-refresh, load-more paging and loading, empty and network-error
 * states. onResume starts a reset load on first show or when RefreshManager flags a refresh.
 * loadDataFromRemote then serves three request types: empty for an initial load, REFRESH for a
 * pull and LOAD_MORE for paging. Its callback fills the adapter, re-enables the paging controls
 * and widens the shared maxCursor/minCursor pair through updateCursor. A tapped item passes the
 * loaded list and cursors to the preview activity through WallpaperCache.
 */
package com.prisanex.background.hd._4d.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd._4d.ui.adapter.Featured4DWallAdapter;
import com.prisanex.background.hd._4d.widget.StaggeredGridLayoutManagerEx;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.MainDataBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

import app.base.AppContext;
import e.a0.a.a.k.repository.WallpaperRepository;
import app.search.footer.LoadMoreView2;
import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.startup.click.ClickDebounceListener;
import app.wallpaper.hd.core.refresh.RefreshManager;
import network.api.ResultCallback;
import app.util.BundleUtils;
import app.cache.WallpaperCache;
import retrofit2.Call;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class Featured4DWallFragment extends BaseMaxLifeStartLazyBusinessFragment {

    /**
     * Request type sent by the load-more listener, while the empty string marks an initial or
     * reset load; as final fields set from literals both are constant expressions, which lets
     * loadDataFromRemote use them as switch labels.
     */
    private final String LOAD_MORE = "up";
    private final String REFRESH = "down";
    /**
     * Set by Featured4DWallFragment_ViewBinding when the view is created; until then these fields
     * are null, which is why closeRefreshLoading and setOpenRefresh check swf4dWall.
     */
    @BindView(2131297486)
    public RecyclerView mRecycle4DWall;
    @BindView(2131297499)
    public RecyclerView mRecycleStarMaster;
    @BindView(2131296990)
    public View mRlEmpty;
    @BindView(2131298097)
    public TextView mTvEmptyPageTips;
    @BindView(2131298015)
    public TextView mTvBtnImport;
    @BindView(2131297103)
    public LoadingView mLoading4DWall;
    @BindView(2131298426)
    public ViewStub mVsNetworkError;
    @BindView(2131297689)
    public SwipeRefreshLayout swf4dWall;

    /**
     * True until the first resetLoadData, so onResume loads once on first show and afterwards only
     * when RefreshManager asks.
     */
    private boolean isFirstRequest = true;
    private Featured4DWallAdapter _4DWallAdapter;
    private NetWorkErrorView netWorkErrorView;
    private View mTvRetry;
    private WallpaperRepository commonWallpaperNetHelper;
    /**
     * Paging cursors from the server, where empty means no page seen yet; both are cleared before
     * an initial or refresh load and afterwards updateCursor keeps the largest maxCursor and
     * smallest minCursor seen.
     */
    private String maxCursor = "";
    private String minCursor ="" ;
    /**
     * Posted on mDelayHandler after a successful load that asks for it and removed in onPause, so
     * a pending scroll is dropped when the fragment pauses.
     */
    private ScrollTopRunnable delayScrollTopRunnable;
    private Handler mDelayHandler;

    /**
     * Stops the swipe spinner once a refresh finishes; the null check lets it be called before
     * views are bound.
     */
    private void closeRefreshLoading() {
        if (swf4dWall == null) {
            return;
        }
        if (swf4dWall.isRefreshing()) {
            swf4dWall.setRefreshing(false);
        }
    }

    public static Featured4DWallFragment newInstance() {
        Bundle args = new Bundle();
        Featured4DWallFragment fragment = new Featured4DWallFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * isFirstRequest and RefreshManager's needRefresh are cleared as soon as the request is sent,
     * not when it returns, so a failed load is not repeated by the next onResume.
     */
    private void resetLoadData(boolean isNeedScrollTop) {
        maxCursor = "";
        minCursor="";
        loadDataFromRemote("", isNeedScrollTop);
        isFirstRequest = false;
        RefreshManager.getInstance().needRefresh = false;
    }

    //辅助滑动到顶部
    private void isNeedScrollTop(boolean isNeedScrollTop) {
        // The 400 ms delay runs the scroll after the adapter update just made in onSuccess; true
        // arrives only from onResume when RefreshManager requested the reload.
        if (!isNeedScrollTop) return;
        if (isAlive())
            mDelayHandler.postDelayed(delayScrollTopRunnable, 400L);
    }

    /**
     * Runs from ScrollTopRunnable; the null and isAlive checks cover a post that lands after the
     * view is gone.
     */
    private void scrollTop() {
        if (mRecycle4DWall != null && isAlive())
            mRecycle4DWall.smoothScrollToPosition(0);
    }

    /**
     * Must run after initView has created the adapter; each gesture calls loadDataFromRemote with
     * its type, which turns the other gesture off until the response arrives.
     */
    private void initListener() {
        _4DWallAdapter.setOnItemClickListener(this::onItemClick);
        swf4dWall.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromRemote(REFRESH, false);
            }
        });
        _4DWallAdapter.setOnLoadMoreListener(() -> {
            loadDataFromRemote(LOAD_MORE, false);
        }, mRecycle4DWall);
    }

    /**
     * Before the call, an initial load shows the loading view and hides the empty and error views,
     * a refresh disables load-more and a load-more disables swipe refresh, so a pull and a page
     * load are not in flight together; every outcome branch below re-enables the control that was
     * disabled.
     */
    private void loadDataFromRemote(String type, boolean isResetParam) {
        if (TextUtils.isEmpty(type)) {
            showOrHideLoading(true);
            showOrHideEmpty(false);
            showOrHideErrorPage(false);
        } else {
            switch (type) {
                case REFRESH:
                    setOpenLoadMore(false);
                    break;
                case LOAD_MORE:
                    setOpenRefresh(false);
                    break;
                default:
                    break;
            }
        }
        // Asks for 24 items from the current cursors; a refresh asks for the first page. isResetParam
        // is passed on and later decides whether to scroll to the top.
        boolean refresh = TextUtils.equals(type, REFRESH);
        commonWallpaperNetHelper.loadWallpaper4d(24, "", refresh ? "" : maxCursor, refresh ? "" : minCursor, isResetParam, new ResultCallback<MainDataBean>() {
            @Override
            public void onSuccess(Call<MainDataBean> call, Response<MainDataBean> response) {
                MainDataBean body = response.body();
                // A response counts as data only when the first list entry exists and holds at
                // least one item; anything else, a null body included, takes the no-data branch.
                if (null != body && null != body.data && null != body.data.list
                        && body.data.list.size() > 0 && null != body.data.list.get(0)
                        && null != body.data.list.get(0).itemInfos
                        && body.data.list.get(0).itemInfos.size() > 0) {

                    List<WallPaperBean> content = body.data.list.get(0).itemInfos;

                    // An initial load replaces the list and hides the loading view;
                    // loadMoreComplete re-arms the adapter's paging.
                    if (TextUtils.isEmpty(type)) {
                        _4DWallAdapter.setNewData(content);
                        _4DWallAdapter.loadMoreComplete();
                        showOrHideLoading(false);

                    } else if (TextUtils.equals(type, REFRESH)) {
                        // A refresh replaces the whole list rather than prepending to it, and
                        // paging goes on from its cursors.
                        _4DWallAdapter.setNewData(content);
                        maxCursor = "";
                        minCursor = "";
                        setOpenLoadMore(true);
                        closeRefreshLoading();
                    } else if (TextUtils.equals(type, LOAD_MORE)) {
                        // Paging appends the new page after the items already shown.
                        _4DWallAdapter.addData(content);
                        _4DWallAdapter.loadMoreComplete();
                        setOpenRefresh(true);
                    }
                    // Runs for all three types; after an initial or refresh load both cursors are
                    // empty, so they take the response values outright.
                    updateCursor(body.data.list.get(0).maxCursor,body.data.list.get(0).minCursor);
                    isNeedScrollTop(isResetParam);
                } else {
                    // No items: an initial load shows the empty page, a refresh keeps the current
                    // list and shows an all-loaded toast, and a load-more marks the end so the
                    // adapter stops requesting pages.
                    if (TextUtils.isEmpty(type)) {
                        showOrHideLoading(false);
                        showOrHideEmpty(true);
                    } else if (TextUtils.equals(type, REFRESH)) {
                        setOpenLoadMore(true);
                        closeRefreshLoading();
                        ToastUtils.showLong(R.string.all_data_loaded_up);
                    } else if (TextUtils.equals(type, LOAD_MORE)) {
                        setOpenRefresh(true);
                        _4DWallAdapter.loadMoreEnd();
                    }
                }

            }

            @Override
            public void onFailure(Call<MainDataBean> call, Throwable t) {
                // A failed initial load shows the error page only when the grid is empty, so a
                // failed reload over existing items leaves them on screen.
                if (TextUtils.isEmpty(type)) {
                    showOrHideLoading(false);
                    if (_4DWallAdapter.getData().isEmpty()){
                        showOrHideErrorPage(true);
                    }
                    _4DWallAdapter.loadMoreFail();
                } else if (TextUtils.equals(type, REFRESH)) {
                    setOpenLoadMore(true);
                    closeRefreshLoading();
                    ToastUtils.showLong(R.string.fail_get_data);
                } else if (TextUtils.equals(type, LOAD_MORE)) {
                    setOpenRefresh(true);
                    _4DWallAdapter.loadMoreFail();
                }
            }
        });
    }


    private void setOpenRefresh(boolean isOpen) {
        if (swf4dWall != null)
            swf4dWall.setEnabled(isOpen);
    }

    private void setOpenLoadMore(boolean isOpen) {
        if (_4DWallAdapter != null) {
            _4DWallAdapter.setEnableLoadMore(isOpen);
        }
    }

    /**
     * Maps true and false to two state codes defined by LoadingView.
     */
    private void showOrHideLoading(boolean isShow) {
        mLoading4DWall.setState(isShow ? 10000 : 10003);
    }

    private void showOrHideEmpty(boolean isShow) {
        mRlEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A ViewStub can be inflated only once, so the error view is inflated on first use and reused;
     * even a first call with false inflates it. The retry button is disabled on tap and re-enabled
     * only when the page is shown again, so further taps cannot start a second load while one
     * runs.
     */
    private void showOrHideErrorPage(boolean isShow) {
        if (null == netWorkErrorView) {
            netWorkErrorView = (NetWorkErrorView) mVsNetworkError.inflate();
            mTvRetry = netWorkErrorView.findViewById(R.id.iv_retry);
            mTvRetry.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View v) {
                    mTvRetry.setEnabled(false);
                    resetLoadData(false);
                }
            });
        }
        netWorkErrorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        netWorkErrorView.setBackgroundColor(AppContext.getApp().getResources().getColor(R.color.color_121212));
        mTvRetry.setEnabled(isShow);
    }

    /**
     * Stores the adapter's current list and both cursors in WallpaperCache under a key made from
     * the current time in milliseconds, then launches the preview at the tapped position with that
     * key.
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        String wallpapers_id = String.valueOf(System.currentTimeMillis());
        WallpaperCache.wallpapers.put(wallpapers_id, _4DWallAdapter.getData());
        //更新cursor
        HashMap<String, Object> paramsTemp = new HashMap<>();
        paramsTemp.put("maxCursor", maxCursor);
        paramsTemp.put("minCursor", minCursor);
        WallpaperCache.params.put(wallpapers_id, paramsTemp);
        Wallpaper4DPreviewListActivity.launch(getLifecycleActivity(), position, wallpapers_id, true, 0);

        // Logs the tap with the wallpaper's uid after the preview launch; a null entry skips
        // logging.
        WallPaperBean bean = _4DWallAdapter.getData().get(position);
        if (bean != null) {
            AnalyticsEvents analyticsEvents = AnalyticsEvents.Holder.INSTANCE;
            String uid = bean.uid;
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            analyticsEvents.logFirebaseEvent("click_4d_work_wall_item", bundle);
        }
    }

    /**
     * A login reloads from the first page without scrolling to the top.
     */
    @Override
    public void doOnLogin(UserInfo userInfo) {
        resetLoadData(false);
    }

    @Override
    public void doOnLogOut() {
    }

    /**
     * Left empty; loading is started from onResume instead.
     */
    @Override
    public void startLoadData() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_preview_4_d_wall;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    /**
     * Offsets the refresh layout by the status bar plus the top layout height: a 24.5 px status
     * bar and a 56 px top layout give (int) 80.5 = 80. It then creates the adapter, repository and
     * handler that the listeners, loads and onPause rely on, which is why initListener comes last.
     */
    @Override
    public void initView(View rootView) {
        swf4dWall.setColorSchemeColors(getResources().getColor(R.color.main_color_primary_app));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) swf4dWall.getLayoutParams();
        float statusBarHeight = AppContext.getStatusBarHeight();
        float tlBottom = AppContext.getApp().getResources().getDimension(R.dimen.top_layout_height);
        lp.topMargin = (int) (statusBarHeight + tlBottom);
        lp.bottomMargin = (int) BundleUtils.getDimen(R.dimen.bottom_layout_margin_bottom_height);
        swf4dWall.setLayoutParams(lp);
        mRecycle4DWall.setLayoutManager(new StaggeredGridLayoutManagerEx(2, StaggeredGridLayoutManager.VERTICAL));
        _4DWallAdapter = new Featured4DWallAdapter();
        _4DWallAdapter.setLoadMoreView(new LoadMoreView2());
        _4DWallAdapter.bindToRecyclerView(mRecycle4DWall);
        commonWallpaperNetHelper = new WallpaperRepository();
        mTvEmptyPageTips.setText(R.string.empty_4_d_wall_text);
        mTvBtnImport.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Acts only when hosted inside Wallpaper4DFragment, switching its pager to the
                // first page without animation.
                if (getParentFragment() instanceof Wallpaper4DFragment) {
                    ((Wallpaper4DFragment) getParentFragment()).viewPager24D.setCurrentItem(0, false);
                }
            }
        });
        delayScrollTopRunnable = new ScrollTopRunnable(this);
        // Built with the no-argument constructor, so it posts to the looper of the thread running
        // initView.
        mDelayHandler = new Handler();
        handleMainPageViewpager2();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the repository created in initView; a recreated view builds a new one.
        commonWallpaperNetHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelayHandler.removeCallbacks(delayScrollTopRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing needRefresh means only a RefreshManager-driven reload scrolls to the top; the
        // first load does not unless the flag is also set.
        if (isFirstRequest || RefreshManager.getInstance().needRefresh) {
            resetLoadData(RefreshManager.getInstance().needRefresh);
        }
    }

    /**
     * maxCursor takes the larger value and minCursor the smaller, comparing first by length and
     * then lexically, which orders digit strings without leading zeros numerically. Example:
     * maxCursor '999' with new '1000' becomes '1000'; minCursor '1000' with new '999' becomes
     * '999'. An empty current value is always replaced, even by an empty one, and an empty new
     * value never replaces a set one.
     */
    public void updateCursor(String maxCursorTemp, String minCursorTemp) {
        if (TextUtils.isEmpty(maxCursor) || ( !TextUtils.isEmpty(maxCursorTemp)
                && (maxCursor.length() < maxCursorTemp.length() || (maxCursor.length() == maxCursorTemp.length() && maxCursor.compareTo(maxCursorTemp) < 0)))) {
            maxCursor = maxCursorTemp;
        }
        if (TextUtils.isEmpty(minCursor) || (!TextUtils.isEmpty(minCursorTemp)
                &&(minCursor.length() > minCursorTemp.length() || (minCursor.length() == minCursorTemp.length() && minCursor.compareTo(minCursorTemp) > 0)))) {
            minCursor = minCursorTemp;
        }
    }


    private void handleMainPageViewpager2() {
    }

    /**
     * Being static and holding the fragment through a WeakReference, a queued post does not keep
     * the fragment reachable; run does nothing once the fragment has been collected.
     */
    public static class ScrollTopRunnable implements Runnable {
        public WeakReference<Featured4DWallFragment> fragmentRef;

        public ScrollTopRunnable(Featured4DWallFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().scrollTop();
            }
        }
    }

}
