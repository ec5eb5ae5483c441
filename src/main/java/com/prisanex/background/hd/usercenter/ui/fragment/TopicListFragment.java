/*
 * Shows a paged list of topics in a TopicWishListRecycleAdapter on top of BaseCommentFragment.
 * Presenter results arrive in onTopicAndCommentListGet: the first page replaces the data, and
 * later pages are appended after dropping ids already known. The total comment count goes to an
 * optional CommentCountListener, and a successful publish inserts the new item at the top and
 * raises the count by one. Tapping an item pushes a CommentFragment for it into the parent
 * CommentContainerFragment's container, and like and send actions are logged as analytics events.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewActivity;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;
import com.prisanex.background.hd._4d.ui.dialog.TopicWishListRecycleAdapter;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;

import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.ui.util.AppUtils;
import app.ui.comment.mvp.CommentPresenterContract;
import app.ui.comment.mvp.impl.CommentPresenter;
import app.ui.comment.view.CommentView;

import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseCommentFragment<TopicWishListRecycleAdapter> {
    public static final String TAG = TopicListFragment.class.getSimpleName();
    /**
     * Optional host callback set through setCommentCountListener. While it is null, count changes
     * are kept in commentCount but not forwarded.
     */
    private CommentCountListener commentCountListener;

    /**
     * Linear scan of the adapter data by id. Called once per incoming item by deduplicateAgainstAdapter, so a
     * load-more page costs adapter size times page size comparisons.
     */
    private boolean currentAdapterContains(ListBean bean) {
        for (ListBean item : commentRecycleAdapter.getData()) {
            if (TextUtils.equals(item.id, bean.id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTopicAndCommentListGet(boolean isLoadMore, boolean isSuccess, CommentList commentList, String commentTag) {
        if (isSuccess) {
            if (!isLoadMore) {
                showOrHideLoading(false);
                commentRecycleAdapter.isUseEmpty(true);
            }
            // This test runs only when commentTag is empty. A non-empty tag with an empty list
            // goes on to the data branch below.
            if (TextUtils.isEmpty(commentTag) &&
                    (commentList.data.list == null || commentList.data.list.isEmpty())) {//一开始就没加载到评论
                commentRecycleAdapter.loadMoreEnd();
            } else {
                // The server timestamp is kept both here and in the adapter, because
                // jump2CommentFragment later formats each item's time relative to it.
                remoteTime = commentList.data.timestamp;
                commentRecycleAdapter.setRemoteTime(remoteTime);
                if (!isLoadMore) {
                    commentRecycleAdapter.setNewData(commentList.data.list);
                } else {
                    // Later pages can overlap items already shown, so they are filtered by id
                    // before being appended.
                    commentRecycleAdapter.addData(deduplicateAgainstAdapter(commentList.data.list));
                }
                if (commentList.data.pageInfo != null) {
                    if (!isLoadMore) {
                        // The total is taken only from the first page. On later pages commentCount
                        // keeps that value, plus any local publishes.
                        commentCount = commentList.data.pageInfo.totalSize;
                        // Both calls hand the current commentCount to the listener, if one is set.
                        reSetHostCommentCount();
                        onCommentCountGet(commentCount);
                    }
                    pageToken = commentList.data.pageInfo.pageToken;
                    // The literal "end" in pageToken marks the last page. Any other value is kept
                    // and sent back on the next load-more.
                    if (TextUtils.equals(pageToken, "end")) {
                        commentRecycleAdapter.loadMoreEnd();
                    } else {
                        if (!isLoadMore) {
                            commentRecycleAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            commentRecycleAdapter.loadMoreComplete();
                        }
                    }
                } else {
                    if (!isLoadMore) {
                        commentRecycleAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        commentRecycleAdapter.loadMoreComplete();
                    }
                }
            }
        } else {
            // On a failed first page the loading view is hidden and a retry view shown. On a
            // failed later page the adapter is only told that loading failed.
            if (!isLoadMore) {
                commentRecycleAdapter.isUseEmpty(true);
                showOrHideLoading(false);
                showOrHideRetry(true);
            } else {
                commentRecycleAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void reSetHostCommentCount() {
        if (commentCountListener != null) {
            commentCountListener.onCommentCountChanged(commentCount);
        }
    }

    /**
     * Stores what in the arguments under "comment_type_key"; nothing here reads it back.
     */
    public static TopicListFragment newInstance(int what) {
        Bundle args = new Bundle();
        args.putInt("comment_type_key", what);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the input list itself when commentIds is null or the adapter is empty. Otherwise it
     * returns a new list without any item whose id is in commentIds or already in the adapter.
     * Example: adapter ids {a,b}, commentIds {c}, and incoming [b,c,d] give [d].
     */
    public List<ListBean> deduplicateAgainstAdapter(List<ListBean> beanList) {
        if (commentIds == null || commentRecycleAdapter.getData().size() == 0) return beanList;
        List<ListBean> beans = new ArrayList<>();
        for (ListBean listBean : beanList) {
            if (!commentIds.contains(listBean.id) && !currentAdapterContains(listBean))
                beans.add(listBean);
        }
        return beans;
    }

    @Override
    public void initView(final View rootView) {
        super.initView(rootView);
        // Shows the pencil input icon, which this list turns on.
        ivInputPencel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentCountGet(int count) {
        if (commentCountListener != null)
            commentCountListener.onCommentCountChanged(count);
    }

    @Override
    public void onTopicOrCommentPublished(CommentInputDialog commentInputDialog, boolean published, PublishCommentBean commentBean) {
        // Results can arrive after the fragment is gone, so nothing is touched unless it is still
        // alive.
        if (!isAlive()) return;
        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            if (published) {
                commentInputDialog.hideKeyboardAndDismiss();
            } else {
                if (commentInputDialog.isShowing()) {
                    commentInputDialog.progressSend.setVisibility(View.INVISIBLE);
                    commentInputDialog.tvSend.setVisibility(View.VISIBLE);
                }
            }
        }
        // A failed publish, or one with no data, shows a toast and leaves the list and count
        // unchanged.
        if (!published || commentBean == null || commentBean.data == null) {
            ToastUtils.showLong(2131821198);
            return;
        }
        // Scrolls to the top as the new item goes in at index 0, then the count rises by one and
        // is reported.
        recycleComment.smoothScrollToPosition(0);
        commentRecycleAdapter.addData(0, commentBean.data);
        commentCount++;
        onCommentCountGet(commentCount);
        ToastUtils.showLong(2131821275);
    }

    @Override
    public void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        // Assumes each adapter item is a ListBean.
        ListBean bean = (ListBean) adapter.getData().get(position);
        jump2CommentFragment(bean, view, position);
    }

    /**
     * Does nothing unless the parent fragment is a CommentContainerFragment and bean is not null.
     * It records the tapped position in jumpedPos and writes the relative time onto the bean
     * before passing it as the detail header. The new CommentFragment is built with type 6 and the
     * current authorUid.
     */
    private void jump2CommentFragment(final ListBean bean, View view, int position) {
        if (!(getParentFragment() instanceof CommentContainerFragment)) return;
        CommentContainerFragment containerFragment = (CommentContainerFragment) getParentFragment();
        if (bean == null) return;
        jumpedPos = position;
        bean.conversionTime = AppUtils.formatRelativeTime(remoteTime, bean.time);
        CommentFragment fragment = CommentFragment.newInstance(bean.id, authorUid, null, 6);
        fragment.setHeaderBean(bean);
        goToFragmentBottom(containerFragment.getChildFragmentManager(), containerFragment.getContainerIdRes(),
                fragment, CommentFragment.TAG);
        //隐藏底部导航栏和标题title
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(false);
        } else if (getLifecycleActivity() instanceof WishListActivity) {
            ((WishListActivity) getLifecycleActivity()).showOrHideTitle(false);
            ((WishListActivity) getLifecycleActivity()).lockViewPager();
        }
    }

    @Override
    public TopicWishListRecycleAdapter initRecyclerAdapter(String key, int type) {
        return new TopicWishListRecycleAdapter(key, type);
    }

    @Override
    public String getGroupId() {
        return "";
    }

    @Override
    public String getTopicId() {
        return "";
    }

    @Override
    public boolean isRequestTopic() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void doOnLogin(UserInfo bean) {

    }

    @Override
    public void onCommentLikeClicked(boolean praise) {
        // The like event is logged only when the host activity is Wallpaper4DPreviewActivity.
        if (!(getLifecycleActivity() instanceof Wallpaper4DPreviewActivity)) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("like", praise);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_topic_like", bundle);
    }

    @Override
    public void onCommentSend(String replyComment) {
        // The text passed in is logged under the key "topicId".
        Bundle bundle = BundleUtils.bundleOf("topicId", replyComment);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("send_msg_topic", bundle);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
    }

    public void setCommentCountListener(CommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    @Override
    public CommentPresenterContract<CommentView> createPresenter() {
        // The presenter gets the commentType held by the base class.
        return new CommentPresenter(commentType);
    }

    /**
     * Receives the comment total whenever this fragment reports it.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(int commentCount);
    }
}
