/*
 * Shows the like-notices page of the message center as a paged list, using BaseNoticeFragment's
 * list, loading, empty and error views. loadData has three modes: a full refresh, a load-more that
 * appends, and a pull-down that prepends. Each mode sends its own drag flag and token and applies
 * the result to the adapter in its own way. Tapping a notice opens the liked work, comment, reply
 * or topic, chosen by topic kind and scope type. needNoticeUpdate follows the parent
 * NoticeFragment's like count.
 */
package com.prisanex.background.hd.notice.fragment;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DParticularPreview;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.notice.activity.PureCommentActivity;
import com.prisanex.background.hd.notice.adapter.LikeAdapter;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;

import app.backup.sync.LoginManager;
import app.data.bean.UserInfo;
import app.storage.prefs.AnalyticsEvents;
import network.api.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class NoticeLikeFragment extends BaseNoticeFragment<LikeAdapter> {

    /**
     * Sent for load-more and pull-down requests respectively; a full refresh sends an empty flag.
     */
    private String DRAG_FLAG_UP = "up";
    private String DRAG_FLAG_DOWN = "down";

    public static NoticeLikeFragment newInstance() {
        NoticeLikeFragment fragment = new NoticeLikeFragment();
        return fragment;
    }

    @Override
    public LikeAdapter getRecyclerviewAdapter() {
        return new LikeAdapter();
    }


    @Override
    public void loadData(boolean isLoadMore, boolean isRefresh) {

        // Needs a logged-in user, since userInfo is dereferenced below with no null check.
        UserInfo userInfo = LoginManager.Holder.INSTANCE.getCurrentUser();
        // isRefresh is checked first, so it wins if both flags are true. A refresh clears the flag
        // and token and shows the loading view in place of the empty and error views.
        if (isRefresh) {
            dragFlag = "";
            pageToken = "";
            showOrHideEmpty(false);
            showOrHideError(false);
            showOrHideLoading(true);
        } else if (isLoadMore) {
            dragFlag = DRAG_FLAG_UP;
        } else {
            dragFlag = DRAG_FLAG_DOWN;
        }
        // Only a pull-down forces an empty token. Example: refresh sends ("", ""), load-more sends
        // ("up", pageToken), and pull-down sends ("down", "").
        wallPaperLoginNetHelper.loadLikeNotices(dragFlag, TextUtils.equals(DRAG_FLAG_DOWN, dragFlag) ? "" : pageToken, PAGE_SIZE,
                userInfo.userId, userInfo.accessToken, new ResultCallback<InfoNoticeResponse>() {
                    @Override
                    public void onSuccess(Call<InfoNoticeResponse> call, Response<InfoNoticeResponse> response) {
                        showOrHideLoading(false);
                        InfoNoticeResponse infoNoticeResponse = response.body();
                        if (infoNoticeResponse != null && infoNoticeResponse.data != null
                                && infoNoticeResponse.data.list != null && !infoNoticeResponse.data.list.isEmpty()) {
                            // composeData runs on every non-empty result, before the list reaches
                            // the adapter in any mode.
                            composeData(infoNoticeResponse.data.list, infoNoticeResponse);
                            if (isRefresh) {
                                recyclerviewAdapter.setNewData(infoNoticeResponse.data.list);
                                recyclerviewAdapter.disableLoadMoreIfNotFullPage();
                                updateNoticeNum("like");
                            } else if (isLoadMore) {
                                recyclerviewAdapter.addData(infoNoticeResponse.data.list);
                                recyclerviewAdapter.loadMoreComplete();
                            } else {
                                // Pull-down inserts at index 0 rather than replacing, then stops
                                // the swipe spinner.
                                recyclerviewAdapter.addData(0, infoNoticeResponse.data.list);
                                swipeRefreshLayout.setRefreshing(false);
                                updateNoticeNum("like");
                            }
                            // Paging info is checked only for refresh and load-more; a pull-down
                            // prepend skips it.
                            if (isRefresh || isLoadMore) {
                                checkPageInfo(infoNoticeResponse.data.pageInfo);
                            }
                        } else {
                            // A missing or empty list: refresh shows the empty view, load-more
                            // marks the end of paging, and pull-down only stops the spinner.
                            if (isRefresh) {
                                showOrHideError(false);
                                showOrHideEmpty(true);
                                updateNoticeNum("like");
                            } else if (isLoadMore) {
                                recyclerviewAdapter.loadMoreEnd();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoNoticeResponse> call, Throwable t) {
                        // Only a failed refresh swaps in the error view and hides loading;
                        // load-more and pull-down leave the list as it was.
                        if (isRefresh) {
                            showOrHideLoading(false);
                            showOrHideEmpty(false);
                            showOrHideError(true);
                            updateNoticeNum("like");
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

        // True only when the parent is a NoticeFragment whose like count is positive; under any
        // other parent it is false.
        return getParentFragment() instanceof NoticeFragment && ((NoticeFragment)getParentFragment()).noticeLikeCount > 0;
    }

    @Override
    public void onClickEmptyImport() {
        MainActivity.launch2Open4DWall(getContext());
    }

    /**
     * Kind "2" opens the 4D preview by wuid, with the action set by scope (work, comment or
     * reply). Kind "5" opens the comment page by wuid for comment and reply likes and does nothing
     * for topic likes. Kind "6" uses topicId instead of wuid. An unknown kind or scope opens
     * nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object object = adapter.getData().get(position);
        if (object instanceof InfoNoticeResponse.CommentBean) {
            InfoNoticeResponse.CommentBean commentBean = (InfoNoticeResponse.CommentBean) object;

            if (commentBean.topicDetail == null) {
                // Returning here also skips the click event logged at the end. Every other path
                // logs it, including taps on items that are not CommentBean.
                return;
            }

            if (TextUtils.equals(commentBean.topicDetail.kind, String.valueOf(2))) { // 作品

                if (TextUtils.equals(commentBean.scopeType, "topic")) {// 作品点赞
                    // For kinds 2 and 5, an empty wuid opens nothing in each scope.
                    if (!TextUtils.isEmpty(commentBean.topicDetail.wuid)) {
                        Wallpaper4DParticularPreview.launch(getContext(), commentBean.topicDetail.wuid, Wallpaper4DParticularPreview.ACTION_OPEN_WORK_ONLY);
                    }
                } else if (TextUtils.equals(commentBean.scopeType, "comment")) {// 评论点赞
                    if (!TextUtils.isEmpty(commentBean.topicDetail.wuid)) {
                        Wallpaper4DParticularPreview.launch(getContext(), commentBean.topicDetail.wuid, commentBean.itemId,
                                Wallpaper4DParticularPreview.ACTION_OPEN_COMMENT);
                    }
                } else if (TextUtils.equals(commentBean.scopeType, "reply")) { // 回复点赞
                    if (!TextUtils.isEmpty(commentBean.topicDetail.wuid)) {
                        Wallpaper4DParticularPreview.launch(getContext(), commentBean.topicDetail.wuid, commentBean.itemId,
                                Wallpaper4DParticularPreview.ACTION_OPEN_REPLY);
                    }
                }
            } else if (TextUtils.equals(commentBean.topicDetail.kind, String.valueOf(5))) {
                if (TextUtils.equals(commentBean.scopeType, "topic")) {// 作品点赞
                } else if (TextUtils.equals(commentBean.scopeType, "comment")) {// 评论点赞
                    if (!TextUtils.isEmpty(commentBean.topicDetail.wuid)) {
                        PureCommentActivity.launchByNotice(getContext(), commentBean.topicDetail.wuid,
                                commentBean.itemId);
                    }
                } else if (TextUtils.equals(commentBean.scopeType, "reply")) { // 回复点赞
                    if (!TextUtils.isEmpty(commentBean.topicDetail.wuid)) {
                        PureCommentActivity.launchByNotice(getContext(), commentBean.topicDetail.wuid,
                                commentBean.itemId);
                    }
                }

            } else if (TextUtils.equals(commentBean.topicDetail.kind, String.valueOf(6))) {// topic 点赞
                if (TextUtils.equals(commentBean.scopeType, "topic")) {
                    // Kind 6 does not check topicId for emptiness; a topic like opens the topic
                    // detail with an empty item id.
                    PureCommentActivity.launchByNotice(getContext(), commentBean.topicId, "",
                            PureCommentActivity.ACTION_OPEN_TOPIC_DETAIL);
                } else if (TextUtils.equals(commentBean.scopeType, "comment")
                        || TextUtils.equals(commentBean.scopeType, "reply")) {
                    PureCommentActivity.launchByNotice(getContext(), commentBean.topicId, commentBean.itemId);
                }
            }
        }
        // 点击就行埋点
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_msg_center_like");
    }
}
