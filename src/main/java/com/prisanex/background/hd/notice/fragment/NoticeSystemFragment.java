/*
 * Shows the system-notices page of the message center as a paged list on BaseNoticeFragment.
 * Unlike the like page it sends no drag flag. Refresh and pull-down both reset the token and
 * replace the whole list, while load-more appends. needNoticeUpdate follows the parent
 * NoticeFragment's system count. Tapping the empty view does nothing, and an item tap adds nothing
 * to the base class.
 */
package com.prisanex.background.hd.notice.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.notice.adapter.NoticeSystemAdapter;
import com.prisanex.background.hd.notice.bean.SystemNoticeBean;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeSystemFragment extends BaseNoticeFragment<NoticeSystemAdapter> {

    public static NoticeSystemFragment newInstance() {
        NoticeSystemFragment fragment = new NoticeSystemFragment();
        return fragment;
    }

    @Override
    public NoticeSystemAdapter getRecyclerviewAdapter() {
        return new NoticeSystemAdapter();
    }

    /**
     * The empty-state action does nothing on this page.
     */
    @Override
    public void onClickEmptyImport() {

    }

    @Override
    public void loadData(boolean isLoadMore, boolean isRefresh) {
        // Needs a logged-in user, since userInfo is dereferenced below with no null check.
        UserInfo userInfo = LoginManager.Holder.INSTANCE.getCurrentUser();
        // Only load-more keeps pageToken; refresh and pull-down both request with an empty token.
        if (!isLoadMore) pageToken = "";
        if (isRefresh) {
            showOrHideEmpty(false);
            showOrHideError(false);
            showOrHideLoading(true);
        }

        wallPaperLoginNetHelper.loadSystemNotices(pageToken, PAGE_SIZE, userInfo.userId,
                userInfo.accessToken, new ResultCallback<SystemNoticeBean>() {
                    @Override
                    public void onSuccess(Call<SystemNoticeBean> call, Response<SystemNoticeBean> response) {
                        // Loading is hidden on every success, though only a refresh showed it.
                        showOrHideLoading(false);
                        SystemNoticeBean systemNoticeBean = response.body();
                        if (systemNoticeBean != null && systemNoticeBean.data != null
                                && systemNoticeBean.data.list != null && !systemNoticeBean.data.list.isEmpty()) {
                            if (isRefresh) {
                                recyclerviewAdapter.setNewData(systemNoticeBean.data.list);
                                recyclerviewAdapter.disableLoadMoreIfNotFullPage();
                                updateNoticeNum("system");
                            } else if (isLoadMore) {
                                recyclerviewAdapter.addData(systemNoticeBean.data.list);
                                recyclerviewAdapter.loadMoreComplete();
                            } else {
                                // Pull-down stops the spinner and replaces the whole list like a
                                // refresh, rather than prepending as the like page does.
                                swipeRefreshLayout.setRefreshing(false);
                                recyclerviewAdapter.setNewData(systemNoticeBean.data.list);
                                recyclerviewAdapter.disableLoadMoreIfNotFullPage();
                                updateNoticeNum("system");
                            }
                            // Paging info is checked after every non-empty result, pull-down
                            // included.
                            checkPageInfo(systemNoticeBean.data.pageInfo);
                        } else {
                            // A missing or empty list: refresh shows the empty view, load-more
                            // marks the end of paging, and pull-down only stops the spinner.
                            if (isRefresh) {
                                showOrHideError(false);
                                showOrHideEmpty(true);
                                updateNoticeNum("system");
                            } else if (isLoadMore) {
                                recyclerviewAdapter.loadMoreEnd();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SystemNoticeBean> call, Throwable t) {
                        // Only a failed refresh switches to the error view; the other modes keep
                        // the current list.
                        if (isRefresh) {
                            showOrHideLoading(false);
                            showOrHideEmpty(false);
                            showOrHideError(true);
                            updateNoticeNum("system");
                        } else if (isLoadMore) {
                            recyclerviewAdapter.loadMoreFail();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
    @Override
    public boolean needNoticeUpdate() {

        // True only under a NoticeFragment whose system count is positive. NoticeFragment sets
        // that count only when its system tab exists.
        return getParentFragment() instanceof NoticeFragment && ((NoticeFragment)getParentFragment()).noticeSystemCount > 0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Delegates wholly to the base class; no page is opened and no event is logged here.
        super.onItemClick(adapter, view, position);
    }
}
