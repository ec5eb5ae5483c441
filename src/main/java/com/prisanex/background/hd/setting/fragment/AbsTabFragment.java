/*
 * Base fragment for a tab that shows a wallpaper grid with paging. It sets up a 3-column list and
 * an adapter supplied by the subclass. Request callbacks then move the tab between loading,
 * content, empty and error states. A failed load-more sets the footer to failed, and a Handler
 * resets it to complete after 5 seconds. A static Runnable that holds the fragment only weakly
 * does the reset, and onDestroyView removes it from the queue.
 */
package com.prisanex.background.hd.setting.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.main.adapter.RecycleGridDivider;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.search.widget.SkeletonLoadingView;
import com.prisanex.background.hd.setting.adapter.UserRelativeAdapter;

import app.wallpaper.util2.WallpaperUtils;
import app.startup.click.ClickDebounceListener;
import app.search.footer.LoadMoreView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AbsTabFragment<T extends UserRelativeAdapter> extends BaseMaxLifeStartLazyBusinessFragment {

    @BindView(R.id.list)
    public RecyclerView recyclerView;
    @BindView(R.id.mLoadingView)
    public SkeletonLoadingView mLoadingView;
    @BindView(R.id.rl_empty_page)
    public View mRlEmptyPage;
    @BindView(R.id.tv_empty_tips)
    public TextView mTvEmptyTips;
    @BindView(R.id.tv_import)
    public TextView mTvImport;
    @BindView(R.id.netWorkError)
    public ViewStub netWorkError;

    /**
     * Null until the error ViewStub is first inflated inside showOrHideErrorPage.
     */
    public NetWorkErrorView mErrorPage;
    public TextView mTvRetry;
    public T mAdapter;
    /**
     * Created in initView, so the request callbacks that post to it expect initView to have run.
     */
    public Handler mDelayPost;
    public LoadMoreEndRunnable loadMoreEndRunnable;

    @Override
    public int getLayoutRes() {
        return R.layout.abs_tab_fragment;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }


    /**
     * The bound views must already exist here. The adapter comes from the subclass, gets the
     * paging footer, and is then attached to the list.
     */
    @Override
    public void initView(View parent) {
        mTvImport.setText(R.string.setting_un_import_wallpaper);
        mTvEmptyTips.setText(R.string.setting_empty_tips);
        // Three columns, with span index caching turned on, and 9dp gaps added by the divider
        // below.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        int space = (int) WallpaperUtils.dpToPx(9.0F);
        recyclerView.addItemDecoration(new RecycleGridDivider(space, false));
        mAdapter = getRecyclerViewAdapter();
        mAdapter.setLoadMoreView(new LoadMoreView2());
        mAdapter.bindToRecyclerView(recyclerView);
        mDelayPost = new Handler();
        loadMoreEndRunnable = new LoadMoreEndRunnable(this);
    }

    public abstract int getPosition();

    public abstract T getRecyclerViewAdapter();

    /**
     * Only tv_import is wired to this handler. It passes the click to the base class.
     */
    @OnClick({R.id.tv_import})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
    }

    public void showEmptyPage() {
        mRlEmptyPage.setVisibility(View.VISIBLE);
    }

    /**
     * Any call hides the empty page first, so the empty page and the error page are never shown
     * together by this method.
     */
    public void showOrHideErrorPage(boolean bShowErrorPage) {
        mRlEmptyPage.setVisibility(View.GONE);
        // A ViewStub can be inflated only once. The null check makes sure that happens on the
        // first call only, and later calls reuse the view.
        if (mErrorPage == null) {
            mErrorPage = (NetWorkErrorView) netWorkError.inflate();
            mTvRetry = (TextView) mErrorPage.findViewById(R.id.tv_retry);
            // Retry disables itself before reloading, so repeated taps do not start more loads. It
            // is enabled again the next time the error page is shown.
            mTvRetry.setOnClickListener(new ClickDebounceListener() {
                @Override
                public void onThrottledClick(View view) {
                    mTvRetry.setEnabled(false);
                    startLoadData();
                }
            });
        }
        // Note that a call with false still inflates the stub the first time, because
        // onRequestSuccess calls it.
        mErrorPage.setVisibility(bShowErrorPage ? View.VISIBLE : View.GONE);
        mTvRetry.setEnabled(bShowErrorPage);
    }

    /**
     * @param ending 请求是否结束
     */
    public void onRequestEnd(boolean ending) {
        // Skips all view work once the fragment is no longer alive, because the views may be gone.
        if(!isAlive()){
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        // true hides the error page and shows the empty page. false only marks load-more as
        // finished.
        if (ending) {
            if (mErrorPage != null) mErrorPage.setVisibility(View.GONE);
            showEmptyPage();
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    //刷新请求失败时显示错误页；加载更多失败时标记失败，5秒后重置
    public void onRequestFailed(boolean refresh) {
        // Unlike onRequestEnd, this callback does not check isAlive.
        mLoadingView.setVisibility(View.GONE);
        if (refresh) {
            showOrHideErrorPage(true);
        } else {
            mAdapter.loadMoreFail();
            // After 5000 ms the runnable calls loadMoreComplete, which resets the footer so paging
            // can be tried again.
            mDelayPost.postDelayed(loadMoreEndRunnable, 5000);
        }
    }

    /**
     * moreInfo equal to "end" means no more pages. Any other value, including null, leaves paging
     * open.
     */
    public void onRequestSuccess(ArrayList<WallPaperBean> data, boolean isRefreshRequest, String moreInfo) {
        mLoadingView.setVisibility(View.GONE);
        // Hides an error page left from an earlier failure, and re-disables its retry button.
        showOrHideErrorPage(false);
        // A refresh replaces the data and an append adds to it. For example, a refresh with "end"
        // calls loadMoreEnd, while one without it calls disableLoadMoreIfNotFullPage.
        if (isRefreshRequest) {
            mAdapter.setNewData(data);
            //刷新时若数据不满一页，则禁止上拉加载
            if (TextUtils.equals(moreInfo, "end")) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            mAdapter.addData(data);
            if (TextUtils.equals(moreInfo, "end")) {
                mAdapter.loadMoreEnd();
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * The pending reset is removed before the view goes away, so it cannot touch the adapter
     * afterwards.
     */
    @Override
    public void onDestroyView() {
        mDelayPost.removeCallbacks(loadMoreEndRunnable);
        super.onDestroyView();
    }

    /**
     * The delayed runnable calls this. The null check covers an adapter that was never created.
     */
    public void resetAdapterLoadMoreSucess() {
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Static, and holding the fragment through a WeakReference, so a message waiting in the
     * Handler queue does not keep the fragment in memory.
     */
    public static class LoadMoreEndRunnable implements Runnable {
        public WeakReference<AbsTabFragment> fragmentRef;
        public LoadMoreEndRunnable(AbsTabFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void run() {
            // If the fragment has been collected, the reset is skipped.
            AbsTabFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.resetAdapterLoadMoreSucess();
            }
        }
    }
}
