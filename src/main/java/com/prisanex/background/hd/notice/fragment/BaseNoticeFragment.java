/*
 * Shared base for the notice list screens: it wires an adapter supplied by the subclass to the
 * RecyclerView, swipe refresh and load-more, and leaves the actual fetching to loadData. pageToken
 * is the shared cursor: subclasses reset it for a fresh load, checkPageInfo stores the value the
 * server returns, and the string "end" stops further load-more requests. onResume triggers a
 * refresh load on the first resume after creation or logout, or whenever the subclass reports that
 * an update is needed. Empty and error pages are inflated from ViewStubs on first use and only
 * toggled after that, while updateNoticeNum clears one unread counter on the parent NoticeFragment
 * and pushes the new total to MainActivity.
 */
package com.prisanex.background.hd.notice.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;
import com.prisanex.background.hd.notice.bean.PageInfo;

import app.data.bean.UserInfo;
import app.net.auth.LoginNetHelper;
import app.startup.click.ClickDebounceListener;
import app.notice.refresh.RefreshLoadListener;
import app.search.footer.LoadMoreView2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 这里的Fragment是公用父类
 */
public abstract class BaseNoticeFragment<T extends BaseQuickAdapter> extends BaseMaxLifeStartLazyBusinessFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Page size for each request, passed to the network helper as a string.
     */
    public static final String PAGE_SIZE = "15";
    private View mViewErrorPage;
    private View mViewEmpty;
    @BindView(R.id.rcv_base_notice)
    public RecyclerView rcvBaseNotice;

    @BindView(R.id.loading_base_notice)
    public LoadingView loadingBaseNotice;

    @BindView(R.id.layout_empty)
    public ViewStub layoutEmpty;

    @BindView(R.id.vs_network_error_home)
    public ViewStub vsNetworkErrorHome;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public LoginNetHelper wallPaperLoginNetHelper;

    /**
     * Cursor for the next page: empty means the first page, and "end" means there are no more
     * pages, so the load-more listener calls loadMoreEnd instead of fetching.
     */
    public String pageToken = "";

    public String dragFlag = "";

    public T recyclerviewAdapter;

    public BaseNoticeFragment(){

    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_notice_comment;
    }

    @Override
    public void initView(View rootView) {
        wallPaperLoginNetHelper = new LoginNetHelper();
        recyclerviewAdapter = getRecyclerviewAdapter();
        if (recyclerviewAdapter == null) {
            return;
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(getLifecycleActivity(), RecyclerView.VERTICAL,false);
        rcvBaseNotice.setLayoutManager(layoutManager);
        recyclerviewAdapter.setLoadMoreView(new LoadMoreView2());
        recyclerviewAdapter.bindToRecyclerView(rcvBaseNotice);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new RefreshLoadListener(BaseNoticeFragment.this));
        recyclerviewAdapter.setOnItemClickListener(this);
        // Load-more never re-fetches once the cursor is "end"; otherwise it appends the next page
        // through loadData(true, false).
        recyclerviewAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(TextUtils.equals(pageToken, "end")){
                    recyclerviewAdapter.loadMoreEnd();
                }else {
                    loadData(true, false);
                }
            }
        }, rcvBaseNotice);
    }

    @Override
    public void startLoadData() {

    }

    /**
     * Called once from initView; returning null leaves the list, swipe refresh and item clicks
     * unwired.
     */
    public abstract T getRecyclerviewAdapter();


    //数据操作方法
    public abstract void loadData(boolean isLoadMore, boolean isRefresh);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void doOnLogOut() {
        super.doOnLogOut();
        //清除数据
        isFirstRequest = true;
        if (recyclerviewAdapter == null) {
            return;
        }
        // The list is emptied right away, but the reload waits for the next onResume, which sees
        // isFirstRequest set.
        recyclerviewAdapter.replaceData(new ArrayList<>());
    }

    @Override
    public void doOnUpdate(UserInfo userInfo) {
        super.doOnUpdate(userInfo);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    /**
     * doOnLogOut sets this again, so the first onResume after a logout reloads from the first
     * page.
     */
    private boolean isFirstRequest = true;
    @Override
    public void onResume() {
        super.onResume();
        //提示更新时刷新
        if(isFirstRequest || needNoticeUpdate()){
            loadData(false, true);
            // The flag is cleared as soon as loadData is called, so a request that later fails
            // does not reset it; after that, further reloads on resume depend only on
            // needNoticeUpdate.
            isFirstRequest = false;
        }
    }


    //公共的更新方法
    public void checkPageInfo(PageInfo pageInfo){
        // Without pageInfo, the cursor keeps whatever value it had when the request was sent.
        if(pageInfo == null){
            return;
        }
        // The token is stored even when null; null does not equal "end", so load-more keeps
        // requesting.
        pageToken = pageInfo.pageToken;
        if(TextUtils.equals(pageToken, "end")){
            if(recyclerviewAdapter != null) {
                recyclerviewAdapter.loadMoreEnd();
            }

        }
    }

    /**
     * 把服务器时间戳写入每条数据的serviceTime
     */
    public void composeData(List<InfoNoticeResponse.CommentBean> dataList, InfoNoticeResponse response){
        // Nothing happens when data is null; dataList itself is not checked and must be non-null.
        if(response.data == null){
            return;
        }
        long timeStamp = response.data.timestamp;
        Iterator<InfoNoticeResponse.CommentBean> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            iterator.next().serviceTime = timeStamp;
        }
    }

    public void showOrHideEmpty(boolean Show){
        if(Show){
            // A ViewStub inflates only once, so the inflated view is cached and later calls only
            // change its visibility.
            if (mViewEmpty == null){
                View view = layoutEmpty.inflate();
                mViewEmpty = view;
                ((TextView) mViewEmpty.findViewById(R.id.tv_title)).setText(R.string.header_follow_empty);
                mViewEmpty.findViewById(R.id.iv_import).setVisibility(View.GONE);
            }
            mViewEmpty.setVisibility(View.VISIBLE);
        }else {
            if (mViewEmpty != null){
                // Hiding uses INVISIBLE, so the page still takes up its layout space.
                mViewEmpty.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showOrHideError(boolean show) {
        if (show) {
            if (mViewErrorPage == null) {
                View v = vsNetworkErrorHome.inflate();
                mViewErrorPage = v;
                // Retry calls loadData(false, true), the same refresh load that onResume uses.
                mViewErrorPage.findViewById(R.id.tv_retry).setOnClickListener(new ClickDebounceListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        loadData(false, true);
                    }
                });
            }
            mViewErrorPage.setVisibility(View.VISIBLE);
        } else {
            if (mViewErrorPage != null) {
                mViewErrorPage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public abstract void onClickEmptyImport();

    public void showOrHideLoading(boolean show){
        if (show) {
            loadingBaseNotice.setState(10000);
        } else {
            loadingBaseNotice.setState(10003);
        }
    }

    /**
     * type names the counter to clear: "system", "comment" or "like". Any other non-empty value
     * clears nothing but still recomputes and pushes the total.
     */
    public void updateNoticeNum(String type){
        if(TextUtils.isEmpty(type)){
            return;
        }
        // Does nothing unless the fragment sits in MainActivity under a NoticeFragment.
        if(getLifecycleActivity() instanceof MainActivity
                && getParentFragment() instanceof NoticeFragment){

            switch (type) {
                case "system":
                    ((NoticeFragment)getParentFragment()).setNoticeSystemCount(0);
                    break;
                case "comment":
                    ((NoticeFragment)getParentFragment()).setNoticeCommentCount(0);
                    break;
                case "like":
                    ((NoticeFragment)getParentFragment()).setNoticeLikeCount(0);
                    break;
            }

            // The badge total is the sum of the three counters after the reset; for example, like
            // 2, comment 3 and system 1 with type "comment" give 2+0+1 = 3.
            int unReadCount = ((NoticeFragment)getParentFragment()).noticeLikeCount
                    + ((NoticeFragment)getParentFragment()).noticeCommentCount
                    + ((NoticeFragment)getParentFragment()).noticeSystemCount;

            ((MainActivity) getLifecycleActivity()).setNoticeCount(unReadCount);
        }
    }

    /**
     * Checked on every resume after the first load; returning true triggers a refresh load.
     */
    public abstract boolean needNoticeUpdate();
}
