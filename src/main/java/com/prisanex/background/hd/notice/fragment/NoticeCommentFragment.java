/*
 * Lists the current user's comment notices and opens the matching screen when one is tapped.
 * loadData resets the cursor unless it is loading more, requests one page through the login net
 * helper and handles the result by mode. A refresh replaces the list and clears the comment badge,
 * load-more appends, and the remaining mode stops the swipe spinner and then replaces the list.
 * onItemClick chooses a destination from topicDetail.kind and scopeType, and it logs an analytics
 * event unless the notice has no topic detail.
 */
package com.prisanex.background.hd.notice.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DParticularPreview;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.notice.activity.PureCommentActivity;
import com.prisanex.background.hd.notice.adapter.CommentListAdapter;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.storage.prefs.AnalyticsEvents;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeCommentFragment extends BaseNoticeFragment<CommentListAdapter>{

    public static final String TAG = NoticeCommentFragment.class.getSimpleName();

    public NoticeCommentFragment(){

    }

    public static NoticeCommentFragment newInstance(){
        return new NoticeCommentFragment();
    }

    @Override
    public void loadData(boolean isLoadMore, boolean isRefresh) {
        // The request uses the current user's uid and token, so this path expects a logged-in
        // user.
        UserInfo userInfo = LoginManager.Holder.INSTANCE.getCurrentUser();

        // Only load-more keeps the cursor; refresh and swipe loads start again from the first
        // page.
        if(!isLoadMore){
            pageToken = "";
        }
        if(isRefresh){
            showOrHideEmpty(false);
            showOrHideError(false);
            showOrHideLoading(true);
        }
        // Sends the current cursor, size PAGE_SIZE, and the current user's uid and token.
        wallPaperLoginNetHelper.requestCommentNotices(pageToken, PAGE_SIZE, userInfo.uid, userInfo.token, new ResultCallback<InfoNoticeResponse>() {
            @Override
            public void onSuccess(Call<InfoNoticeResponse> call, Response<InfoNoticeResponse> response) {
                // The loading view is hidden on any successful response, whatever mode started the
                // request.
                showOrHideLoading(false);
                InfoNoticeResponse responseBody = response.body();
                // A null body, missing data or an empty list all count as no results.
                if(responseBody == null || responseBody.data == null || responseBody.data.list == null || responseBody.data.list.isEmpty() ){
                    // With no results, a refresh shows the empty page and still clears the comment
                    // badge. A swipe load only stops its spinner and keeps the old list, and a
                    // load-more marks the end.
                    if(isRefresh){
                        showOrHideError(false);
                        showOrHideEmpty(true);
                        updateNoticeNum("comment");
                    }else if(!isLoadMore){
                        swipeRefreshLayout.setRefreshing(false);
                    }else {
                        recyclerviewAdapter.loadMoreEnd();
                    }
                    return;
                }

                // Every item is stamped with the response timestamp before the adapter receives
                // the list.
                composeData(responseBody.data.list, responseBody);

                if(isRefresh){
                    recyclerviewAdapter.setNewData(responseBody.data.list);
                    // Stops load-more from firing when the first page does not fill the screen.
                    recyclerviewAdapter.disableLoadMoreIfNotFullPage();
                    updateNoticeNum("comment");
                }else if(isLoadMore){
                    recyclerviewAdapter.addData(responseBody.data.list);
                    recyclerviewAdapter.loadMoreComplete();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerviewAdapter.setNewData(responseBody.data.list);
                    recyclerviewAdapter.disableLoadMoreIfNotFullPage();
                    updateNoticeNum("comment");
                }
                // This runs after the list update, so a final page marked "end" ends load-more on
                // the items just shown. It is skipped when the response has no results.
                checkPageInfo(responseBody.data.pageInfo);
            }

            @Override
            public void onFailure(Call<InfoNoticeResponse> call, Throwable t) {
                // A failed refresh shows the error page with its retry button and still clears the
                // comment badge. A failed load-more shows the adapter's failure footer, and a
                // failed swipe load only stops the spinner.
                if(isRefresh){
                    showOrHideLoading(false);
                    showOrHideEmpty(false);
                    showOrHideError(true);
                    updateNoticeNum("comment");
                }else if(isLoadMore){
                    recyclerviewAdapter.loadMoreFail();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    @Override
    public CommentListAdapter getRecyclerviewAdapter() {
        return new CommentListAdapter();
    }

    @Override
    public boolean needNoticeUpdate() {
        if(getParentFragment() instanceof NoticeFragment){
            return ((NoticeFragment)getParentFragment()).noticeCommentCount > 0 ? true : false;
        }else {
            return false;
        }

    }

    @Override
    public void onClickEmptyImport() {
        MainActivity.launch2Open4DWall(getContext());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object data = adapter.getData().get(position);
        if(data instanceof InfoNoticeResponse.CommentBean){
            InfoNoticeResponse.CommentBean bean = (InfoNoticeResponse.CommentBean) data;
            // Without topicDetail the tap opens nothing and returns before the analytics event.
            if(bean.topicDetail == null){
                return;
            }
            // kind is compared as text. "2" opens the wallpaper preview with itemId, "5" opens the
            // comment screen only for replies, and "6" opens the comment screen keyed by topicId.
            if(TextUtils.equals(bean.topicDetail.kind, String.valueOf(2))){
                if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_COMMENT)){
                    //点击了评论
                    if(!TextUtils.isEmpty(bean.topicDetail.wuid) && bean.itemId != null){
                        Wallpaper4DParticularPreview.launch(getContext(), bean.topicDetail.wuid, bean.itemId, Wallpaper4DParticularPreview.ACTION_OPEN_COMMENT);
                    }
                }else if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_REPLY)){
                    //点击了回复
                    if(!TextUtils.isEmpty(bean.topicDetail.wuid) && bean.itemId != null){
                        Wallpaper4DParticularPreview.launch(getContext(), bean.topicDetail.wuid, bean.itemId, Wallpaper4DParticularPreview.ACTION_OPEN_REPLY);
                    }
                }
            }else if(TextUtils.equals(bean.topicDetail.kind, String.valueOf(5))){
                //点击了话题
                if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_TOPIC)){
                    //nothing
                }else if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_COMMENT)) {
                    //点击了评论
                    //nothing
                }else if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_REPLY)){
                    //点击了回复
                    if(!TextUtils.isEmpty(bean.topicDetail.wuid)){
                        // Only the wallpaper id is checked here; itemId is passed on as it is.
                        PureCommentActivity.launchByNotice(getContext(), bean.topicDetail.wuid, bean.itemId);
                    }
                }
            }else if(TextUtils.equals(bean.topicDetail.kind, String.valueOf(6))){
                //point to topic detail  点击了话题
                if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_REPLY)){
                    //点击了回复
                    PureCommentActivity.launchByNotice(getContext(), bean.topicId, bean.itemId);
                }else if(TextUtils.equals(bean.scopeType, InfoNoticeResponse.SCOPE_COMMENT)) {
                    //点击了评论
                    PureCommentActivity.launchByNotice(getContext(), bean.topicId, bean.itemId, PureCommentActivity.ACTION_OPEN_TOPIC_DETAIL);
                }
            }
        }
        // Logged for every tap that gets this far, including items that are not CommentBean and
        // those whose kind and scope open nothing.
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_msg_center_comment");
    }
}
