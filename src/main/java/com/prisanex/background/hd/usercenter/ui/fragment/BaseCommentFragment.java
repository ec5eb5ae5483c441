/*
 * Abstract comment-list screen. Arguments are read into fields first. initView then builds a
 * RecyclerView with an adapter supplied by the subclass, plus an optional header and an empty
 * view, and startLoadData posts a delayed first load. loadData asks the presenter for a page using
 * pageToken. The result comes back through onTopicAndCommentListGet, which replaces or appends the
 * adapter data, updates the header, count and pageToken, and ends paging when the token is "end".
 * Publishing and liking also go through the presenter and return via onTopicOrCommentPublished and
 * onLikeOrCancelResult. Ids of locally published comments are kept so later pages skip them, and
 * the list data survives view destruction for restoreData.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.PublishCommentBean;
import com.prisanex.background.hd._4d.model.event.CommentChangeEvent;
import com.prisanex.background.hd._4d.ui.dialog.CommentDialog;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;
import com.prisanex.background.hd._4d.ui.dialog.CommentRecycleAdapter;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessMVPFragment;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;
import com.prisanex.background.hd.main.widget.LoadingView;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

import app.ui.comment.listener.CommentInputListener;
import app.ui.comment.listener.CommentLongClickListener;
import app.ui.comment.listener.LikeClickListener;
import app.ui.comment.listener.LoadMoreListener;
import app.ui.comment.listener.ReplyClickListener;
import app.ui.comment.listener.RetryClickListener;
import app.ui.comment.mvp.CommentPresenterContract;
import app.ui.comment.view.CommentView;
import app.startup.AppConfig;
import app.storage.prefs.ImageLoader2;
import app.ui.util.AppUtils;
import app.search.footer.LoadMoreView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 评论区基类
 */
public abstract class BaseCommentFragment<ADAPTER extends CommentRecycleAdapter> extends
        BaseMaxLifeStartLazyBusinessMVPFragment<CommentView, CommentPresenterContract<CommentView>>
        implements CommentView {

    //tag
    private static final String TAG = BaseCommentFragment.class.getSimpleName();
    public final static String KEY_GROUP_ID = "keyGroupId";
    public final static String KEY_USE_GROUP = "keyUseGroup";

    //id参数
    public static final String ID_KEY = "id_key";
    //是否添加头部
    public static final String ADD_HEADER_KEY = "add_header_key";
    //评论类型
    public static final String COMMENT_TYPE_KEY = "comment_type_key";
    //评论头部主体信息
    public static final String HEADER_DATA_KEY = "header_data_key";
    //作者uid
    public static final String AUTHOR_UID_KEY = "author_uid_key";
    //进页面需要在第一页定位的评论id
    public static final String PARTICULAR_ID = "particularId";

    //评论类型
    public int commentType;
    //id（主题或评论id）
    public String topicId;
    //要定位的id
    public String particularId;
    //mainAdapter
    public ADAPTER commentRecycleAdapter;
    public boolean useGroup;
    //是否在列表头部添加Header
    private boolean isAddHeader;
    //作者uid
    public String authorUid;
    //pageToken
    public String pageToken;
    //加载首页延迟handler
    public Handler poseDelayHandler;
    //第一次加载
    public FirstLoadRunnable firstLoadRunnable;
    public String groupId;
    //跳转位置
    public int jumpedPos = -1;
    //评论ID集合
    public List<String> commentIds;
    //服务器时间
    public long remoteTime;
    //回复数TextView
    private TextView tvReplyCount;
    //头部数据
    public ListBean headerListBean;
    //评论数
    public int commentCount;

    /**
     * 控件
     **/
    //loading
    @BindView(R.id.loading_comment)
    public LoadingView loadingComment;
    //评论数TextView
    @BindView(R.id.title)
    public TextView mTvCommentTitle;
    //输入框
    @BindView(R.id.tv_input)
    public TextView tvInput;
    //输入图标
    @BindView(R.id.iv_input_pencel)
    public ImageView ivInputPencel;
    //评论列表
    @BindView(R.id.recycle_comment)
    public RecyclerView recycleComment;
    //关闭按钮
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    //发送布局
    @BindView(R.id.rl_input)
    public RelativeLayout rlInput;
    //评论顶部布局
    @BindView(R.id.rl_top_bar)
    public RelativeLayout rlTopBar;
    //弹出窗容器
    @BindView(R.id.rl_container)
    public RelativeLayout mRlContainer;
    //网络错误布局
    @BindView(R.id.vs_network_error_comment)
    public ViewStub vsNetworkErrorComment;
    //错误布局
    private NetWorkErrorView mErrorView;

    //输入框
    private CommentInputDialog commentInputDialog;
    //临时缓存列表数据
    private List<ListBean> listBeans;

    /**
     * With a null bundle every field keeps its field default, so commentType stays 0 rather than
     * -1. headerListBean and particularId are only overwritten when their key is present, so a
     * missing key leaves any earlier value in place.
     */
    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        if (bundle != null) {
            //获取参数
            topicId = bundle.getString(ID_KEY);
            isAddHeader = bundle.getBoolean(ADD_HEADER_KEY, false);
            commentType = bundle.getInt(COMMENT_TYPE_KEY, -1);
            if (bundle.containsKey(HEADER_DATA_KEY)) {
                headerListBean = bundle.getParcelable(HEADER_DATA_KEY);
            }
            authorUid = bundle.getString(AUTHOR_UID_KEY);
            if (bundle.containsKey(PARTICULAR_ID)) {
                particularId = bundle.getString(PARTICULAR_ID);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_comment;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void initView(View mainView) {
        //初始化handler
        poseDelayHandler = new Handler();
        //初始化RV
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycleComment.setLayoutManager(layoutManager);
        //初始化RVadapter
        commentRecycleAdapter = initRecyclerAdapter(authorUid, commentType);
        //设置自定义LoadMore
        commentRecycleAdapter.setLoadMoreView(new LoadMoreView2());
        //设置Header
        bindHeadViewData();
        //设置emptyView
        View emptyView = View.inflate(getContext(), R.layout.comment_empty, null);
        // The empty view stays switched off here. The first load result turns it on, so an empty
        // list does not show the empty layout while the first request is still pending.
        commentRecycleAdapter.setHeaderAndEmpty(true);
        commentRecycleAdapter.setEmptyView(emptyView);
        commentRecycleAdapter.isUseEmpty(false);

        //RecyclerView设置Adapter绑定到RecyclerView并显示数据到列表上
        commentRecycleAdapter.bindToRecyclerView(recycleComment);
        //设置加载更多检查
        commentRecycleAdapter.disableLoadMoreIfNotFullPage(recycleComment);
        //设置加载更多监听
        commentRecycleAdapter.setOnLoadMoreListener(new LoadMoreListener(this), recycleComment);
        //item点击处理
        commentRecycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClickListener(adapter, view, position);
            }
        });
        //点赞、回复处理
        commentRecycleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are routed by view id. like_ll starts a like toggle for that row,
                // tv_reply goes to the subclass reply hook, and any other id is ignored.
                switch (view.getId()) {
                    case R.id.like_ll:
                        // A null item at this position is skipped without a like request.
                        ListBean item = (ListBean) adapter.getData().get(position);
                        if (item != null) {
                            clickLike(commentType, view, item); //点赞处理
                        }
                        break;
                    case R.id.tv_reply:
                        onViewReplyClickListener(adapter, view, position);
                        break;
                }
            }
        });

        //恢复已保存的数据
        if (!isFirstCreate && listBeans != null) {
            // When the view is re-created rather than first created, the list kept in
            // onDestroyView is put back at once instead of waiting for a fresh load.
            restoreData();
        }


        //若为心愿单
        if (getLifecycleActivity() instanceof WishListActivity) {
            //弹窗背景
            mRlContainer.setBackgroundResource(R.drawable.shape_corner_white_100);
        }
    }

    /**
     * 恢复Adapter数据
     */
    public void restoreData() {
        // Reuses the server timestamp and list kept from the previous view. It then re-runs the
        // not-full-page check, because the restored list may not fill the screen.
        commentRecycleAdapter.setRemoteTime(remoteTime);
        commentRecycleAdapter.setNewData(listBeans);
        commentRecycleAdapter.disableLoadMoreIfNotFullPage();
    }

    /**
     * 绑定header view
     */
    private void bindHeadViewData() {
        // A header is added here only when the argument asked for one and header data was passed.
        // A later successful refresh can still add one from objMap.
        if (isAddHeader && headerListBean != null) {
            addHeader(headerListBean);
        }
    }

    /**
     * 添加动态
     */
    public void addObjectHeader(ListBean userFeedsItemsBean) {
    }

    /**
     * 获取主题id
     */
    public abstract String getTopicId();

    /**
     * 获取groupID
     */
    public abstract String getGroupId();

    /**
     * 初始化列表Adapter
     */
    public abstract ADAPTER initRecyclerAdapter(String authorUid, int commentType);

    /**
     * 列表项点击
     */
    public abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);

    /**
     * 是否要发起主题请求
     */
    public abstract boolean isRequestTopic();

    /**
     * 发表评论
     */
    public abstract void onCommentSend(String content);

    /**
     * 回复评论
     */
    public void onViewReplyClickListener(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 喜欢或者取消喜欢 评论
     */
    public abstract void onCommentLikeClicked(boolean isLike);

    /**
     * 获取评论数成功
     */
    public abstract void onCommentCountGet(int commentCount);

    /**
     * 重新设置评论数
     */
    public abstract void reSetHostCommentCount();

    @Override
    public abstract void release();


    /**
     * 加载数据
     */
    public void loadData(boolean isLoadMore) {
        // A first-page load clears pageToken so the presenter starts from the top. The spinner is
        // shown only when no header is present, and any retry view is hidden. particularId is sent
        // only with a first-page request, so positioning applies to the first page alone.
        if (!isLoadMore) {
            //重置pageToken
            pageToken = "";
            //判断加载
            showOrHideLoading(commentRecycleAdapter.getHeaderLayoutCount() == 0);
            //隐藏错误布局
            showOrHideRetry(false);
        }
        //判断登录 获取必要参数
        String uid = "";
        String token = "";
        // A logged-out user sends an empty uid and an empty token.
        if (AppUtils.isLoggedIn()) {
            uid = AppConfig.userInfo.uid;
            token = AppConfig.userInfo.token;
        }
        isRequestTopic();
        ((CommentPresenterContract) presenter).loadCommentList(isLoadMore,
                getGroupId(), getTopicId(),
                commentType,
                (isLoadMore ? "" : particularId),
                pageToken, uid, token, isRequestTopic());
    }

    /**
     * 初始化数据
     */
    @Override
    public void startLoadData() {//延迟
        // The runnable is created once and reused, and each call posts it again with a 400 ms
        // delay. onDestroyView removes any pending post, so a queued first load does not run after
        // the view is gone.
        if (firstLoadRunnable == null) {
            firstLoadRunnable = new FirstLoadRunnable(this);
        }
        poseDelayHandler.postDelayed(firstLoadRunnable, 400);
    }

    /**
     * @param view 点击事件
     **/
    @OnClick
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        // Only rl_input is handled. It opens the input dialog addressed to the header author's
        // name, or to an empty name when no header user is known.
        switch (view.getId()) {
            case R.id.rl_input:
                String topicAuthor = "";
                if (headerListBean != null && headerListBean.userVo != null) {
                    topicAuthor = headerListBean.userVo.name;
                }
                showInputDialog(topicId, topicAuthor);
                break;
        }
    }

    /**
     * 输入点击
     */
    public void showInputDialog(String topicId, String topicAuthor) {
        // Returns early whenever requireLogin reports false, so no dialog is created.
        if (!AppUtils.requireLogin("showInputDialog")) {
            return;
        }
        String content = tvInput.getText().toString();
        // Text already in the input field is carried into the dialog as a draft, unless it still
        // equals the placeholder hint, in which case it becomes empty.
        if (TextUtils.equals(content, getResources().getString(R.string.click_input_hint))) {
            content = "";
        }
        commentInputDialog = new CommentInputDialog(getContext(), content, commentType, topicAuthor);
        // The dialog is kept in a field so onPause can dismiss it.
        commentInputDialog.sendListener = new CommentInputListener(this, topicId);
        commentInputDialog.show();
    }


    /**
     * 喜欢或者取消喜欢 评论
     */
    public void clickLike(int commentType, View view, ListBean listBean) {
        if (!AppUtils.requireLogin("CommentLike")) {
            return;
        }
        // The subclass hook receives the like state from before the toggle.
        onCommentLikeClicked(listBean.like);

        // The like view stays disabled until onLikeOrCancelResult re-enables the view passed back
        // with the result. This blocks a second request while one is pending.
        view.setEnabled(false);
        //点赞、取消点赞请求
        ((CommentPresenterContract) presenter).toggleLike(commentType, listBean,
                listBean.id,
                listBean.like,
                AppConfig.userInfo.uid,
                AppConfig.userInfo.token,
                view);
    }

    @Override
    public void onLikeOrCancelResult(int position, boolean isSuccess, ListBean listBean, View like) {
        // Results that arrive after the fragment is no longer alive are dropped before any view is
        // touched.
        if (!isAlive()) {
            return;
        }
        if (isSuccess) {
            // On success only the direct children of a LinearLayout are updated. Each TextView
            // child gets the formatted count and the selected state, and each ImageView child gets
            // the selected state.
            if (like instanceof LinearLayout) {
                for (int i = 0; i < ((LinearLayout) like).getChildCount(); i++) {
                    View child = ((LinearLayout) like).getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setText(AppUtils.formatCount(listBean.likeCount));
                        child.setSelected(listBean.like);
                    } else if (child instanceof ImageView) {
                        child.setSelected(listBean.like);
                    }
                }
            }
        } else {
            ToastUtils.showLong(R.string.network_unavailable);
        }
        // The view is re-enabled after both success and failure.
        like.setEnabled(true);
    }

    /**
     * 显示网络错误控件
     */
    public void showOrHideRetry(boolean isShowRetry) {
        if (isShowRetry) {
            if (mErrorView == null) {
                // The ViewStub is inflated once per view, on the first error. Later calls only toggle
                // visibility.
                mErrorView = (NetWorkErrorView) vsNetworkErrorComment.inflate();
                mErrorView.setOnNetWorkErrorListener(new RetryClickListener(this));
                mErrorView.setBackgroundColor(Color.WHITE);
            }
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            if (mErrorView != null) {
                // INVISIBLE hides the error view but keeps its layout space.
                mErrorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 加载loading
     */
    public void showOrHideLoading(boolean isShowLoading) {
        if (isShowLoading) {
            loadingComment.setState(10000);
        } else {
            loadingComment.setState(10003);
        }
    }

    /**
     * 刷新列表的监听
     */
    @Override
    public void onTopicAndCommentListGet(boolean isLoadMore, boolean isPullSuc, CommentList commentList, String pardId) {
        // Handles both refresh and load-more results. A successful refresh hides the spinner and
        // allows the empty view. Each success then updates data, the count and pageToken in that
        // order, before settling the load-more footer.
        if (isPullSuc) {
            //不是加载更多置空，消除假load样式
            if (!isLoadMore) {
                showOrHideLoading(false);
                commentRecycleAdapter.isUseEmpty(true);
            }
            //设置当前加载更多状态，是否有更多
            if (needCheckParticularId() && TextUtils.isEmpty(pardId) && (commentList.data.list == null || commentList.data.list.isEmpty())) {
                // When positioning is checked, no target id was given and the page is empty,
                // load-more ends here. In that case remoteTime, the data and pageToken are all
                // left unchanged.
                commentRecycleAdapter.loadMoreEnd();
                return;
            }
            // The server timestamp is kept for restoreData and for header time formatting.
            remoteTime = commentList.data.timestamp;
            commentRecycleAdapter.setRemoteTime(commentList.data.timestamp);
            // A null list is replaced with an empty one, so the insertion and deduplication below
            // can work on it.
            if (commentList.data.list == null) {
                commentList.data.list = new ArrayList<>();
            }

            if (!isLoadMore) { //刷新重置数据逻辑
                if (commentList.data.objMap != null) {
                    // A "comment" entry in objMap becomes the header and replaces topicId with its
                    // id. Later publishes from the input box then target that id.
                    ListBean object = commentList.data.objMap.get("comment");
                    if (object != null) {
                        headerListBean = object;
                        addHeader(headerListBean);
                        //设置topicId
                        topicId = object.id;
                    }

                    // The entry keyed by pardId is inserted at index 0 of the first page, so the
                    // located comment shows as the first list item.
                    ListBean object1 = commentList.data.objMap.get(pardId);
                    if (object1 != null) {
                        commentList.data.list.add(0, object1);
                    }
                }

                if (commentList.data.object != null) {//添加动态
                    addObjectHeader(commentList.data.object);
                }
                // A refresh replaces the adapter data and a load-more appends to it. Both pass
                // through deduplication first.
                commentRecycleAdapter.setNewData(deduplication(commentList.data.list));
            } else {
                commentRecycleAdapter.addData(deduplication(commentList.data.list));
            }

            //得到分页信息
            if (commentList.data.pageInfo != null) { //处理页面信息及评论数
                //评论数
                if (!isLoadMore && this instanceof CommentFragment) {
                    // The total is taken only on a refresh and only when this is a
                    // CommentFragment. The host count is reset before the subclass hook is told.
                    commentCount = commentList.data.pageInfo.totalSize;
                    reSetHostCommentCount();
                    onCommentCountGet(commentCount);
                }
                //赋值pageToken给变量
                pageToken = commentList.data.pageInfo.pageToken;
                // A pageToken of "end" marks the last page. Load-more is ended and the completion
                // step below is skipped.
                if (TextUtils.equals(pageToken, "end")) {
                    commentRecycleAdapter.loadMoreEnd();
                    return;
                }
            }
            // Otherwise a refresh re-checks whether the list fills the screen, and a load-more is
            // marked complete so the next page can be requested.
            if (!isLoadMore) {
                commentRecycleAdapter.disableLoadMoreIfNotFullPage();
            } else {
                commentRecycleAdapter.loadMoreComplete();
            }
        } else {
            // A failed refresh shows the empty view, hides the spinner and shows the retry view. A
            // failed load-more only marks the footer as failed.
            if (!isLoadMore) {
                commentRecycleAdapter.isUseEmpty(true);
                showOrHideLoading(false);
                showOrHideRetry(true);
            } else {
                commentRecycleAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 去重并且只添加没有的
     */
    public List<ListBean> deduplication(List<ListBean> list) {
        // With no published ids the list is returned unchanged. Otherwise a new list is built
        // without items whose id is in commentIds. For example, page ids [a, b, c] with commentIds
        // [b] give [a, c].
        if (commentIds == null) {
            return list;
        }
        List<ListBean> listBeans = new ArrayList<>();
        for (ListBean listBean : list) {
            if (!commentIds.contains(listBean.id)) {
                listBeans.add(listBean);
            }
        }
        return listBeans;
    }

    /**
     * 添加评论
     */
    public void addHeader(ListBean userFeedsItemsBean) {
        // Existing headers are removed first, so repeated calls replace the header instead of
        // stacking new ones.
        commentRecycleAdapter.removeAllHeaderView();
        View headerView = View.inflate(getContext(), R.layout.comment_recycle_header_layout, null);
        ImageView headIcon = headerView.findViewById(R.id.head_icon);
        TextView userName = headerView.findViewById(R.id.user_name);
        TextView commentContent = headerView.findViewById(R.id.comment_content);
        TextView commentTime = headerView.findViewById(R.id.comment_time);
        TextView likeCount = headerView.findViewById(R.id.like_count);
        ImageView likeIcon = headerView.findViewById(R.id.like_icon);
        ProgressBar progressBar = headerView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
        // The reply-count view is kept so a published reply of type 3 can update it later.
        tvReplyCount = headerView.findViewById(R.id.reply_count);
        if (userFeedsItemsBean.userVo != null) {
            //设置昵称
            if (TextUtils.equals(userFeedsItemsBean.userVo.uid, authorUid)) {
                userName.setText(userFeedsItemsBean.userVo.name + "(" + userName.getContext().getResources().getString(R.string.author) + ")");
            } else {
                userName.setText(userFeedsItemsBean.userVo.name);
            }
            //设置头像
            ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(headIcon, userFeedsItemsBean.userVo.icon, R.drawable.user_center_head_placeholder_icon);
        }
        //描述
        if (userFeedsItemsBean.showTranslate && userFeedsItemsBean.translatedComment != null) {
            // Translated text is used only when translation is switched on and a translation
            // exists.
            commentContent.setText(userFeedsItemsBean.translatedComment);
        } else {
            commentContent.setText(userFeedsItemsBean.comment);
        }
        //设置时间
        if (TextUtils.isEmpty(userFeedsItemsBean.conversionTime)) {
            // The relative time is computed once from remoteTime and cached on the bean. Later
            // rebuilds reuse that first value even if remoteTime has changed.
            userFeedsItemsBean.conversionTime = AppUtils.formatRelativeTime(remoteTime, userFeedsItemsBean.time);
        }
        commentTime.setText(userFeedsItemsBean.conversionTime);
        //点赞
        String formatLg = AppUtils.formatCount(userFeedsItemsBean.likeCount);
        likeCount.setText(formatLg);
        likeCount.setSelected(userFeedsItemsBean.like);
        likeIcon.setSelected(userFeedsItemsBean.like);
        //评论回复数
        String replyCount = String.format(getResources().getString(R.string.comment_reply_count), userFeedsItemsBean.replyCount);
        tvReplyCount.setText(replyCount);

        commentRecycleAdapter.addHeaderView(headerView);

        //reply
        headerView.setOnClickListener(new ReplyClickListener(this, userName));
        //长点击copy
        headerView.setOnLongClickListener(new CommentLongClickListener(this, commentContent, progressBar, userFeedsItemsBean));
        //点赞
        headerView.findViewById(R.id.like_layout).setOnClickListener(new LikeClickListener(this, userFeedsItemsBean));

        // An empty groupId on the header never overwrites a groupId set earlier.
        if (!TextUtils.isEmpty(userFeedsItemsBean.groupId)) {
            groupId = userFeedsItemsBean.groupId;
        }
    }

    /**
     * 是否定位
     */
    public boolean needCheckParticularId() {
        // A subclass can return false so that an empty first page without a target id continues
        // normal processing instead of ending load-more at once.
        return true;
    }

    @Override
    public void onTopicOrCommentPublished(CommentInputDialog dialog, boolean isPullSuc, PublishCommentBean publishCommentBean) {
        if (!isAlive()) {
            return;
        }
        //关闭输入框或恢复发送按钮
        if (dialog.isShowing()) {
            // On success the dialog closes together with the keyboard. On failure it stays open,
            // and the send button replaces the progress indicator.
            if (isPullSuc) {
                dialog.hideKeyboardAndDismiss();
            } else {
                if (dialog.isShowing()) {
                    dialog.progressSend.setVisibility(View.INVISIBLE);
                    dialog.tvSend.setVisibility(View.VISIBLE);
                }
            }
        }
        if (isPullSuc) {
            //在列表头部添加一条数据
            commentRecycleAdapter.addData(0, publishCommentBean.data);
            //检查加载更多
            commentRecycleAdapter.disableLoadMoreIfNotFullPage();

            // The new comment is scrolled into view: position 0 when there is no header, position
            // 1 when a header takes position 0.
            int smoothScrollPostion = 0;
            if (commentRecycleAdapter.getHeaderLayoutCount() > 0) {
                smoothScrollPostion = 1;
            }
            recycleComment.smoothScrollToPosition(smoothScrollPostion);

            //将新添加的ID添加到列表
            if (commentIds == null) {
                // Published ids are remembered so deduplication drops those comments if they come
                // back on a later page.
                commentIds = new ArrayList<>();
            }
            commentIds.add(publishCommentBean.data.id);

            // Only one counter is updated per publish, checked in this order. Type 2 inside a
            // CommentDialog raises the dialog's count. Type 3 with a shown header raises that
            // header's reply count. Otherwise a CommentContainerFragment parent raises
            // commentCount and resets the host count.
            if (getParentFragment() instanceof CommentDialog
                    && commentType == 2) { //增加主题评论数
                ((CommentDialog) getParentFragment()).addCommentCount();
                ((CommentDialog) getParentFragment()).setTitleInfo(301);
            } else if (commentType == 3 && headerListBean != null && tvReplyCount != null) { //增加评论回复数
                headerListBean.replyCount++;
                String replyCount = String.format(getResources().getString(R.string.comment_reply_count), headerListBean.replyCount);
                tvReplyCount.setText(replyCount);
            } else if (getParentFragment() instanceof CommentContainerFragment) { //主详情评论数，增加并处理展示
                commentCount++;
                reSetHostCommentCount();
            }
            // A successful publish also hides any retry view.
            showOrHideRetry(false);
            ToastUtils.showLong(R.string.send_success);
        } else {
            ToastUtils.showLong(R.string.network_unavailable);
        }
    }

    @Override
    public void onDestroyView() {
        // The pending first load is removed, and the adapter data is kept in listBeans for
        // restoreData. Both view references are cleared because the next view inflates fresh ones,
        // and the error view must be inflated again from the new ViewStub.
        super.onDestroyView();
        loadingComment.stopAnimation();
        poseDelayHandler.removeCallbacks(firstLoadRunnable);
        //将原数据（评论）保存下来
        listBeans = commentRecycleAdapter.getData();
        //通知Adapter宿主已销毁
        commentRecycleAdapter.onHostDestroy();

        tvReplyCount = null;
        mErrorView = null;
    }

    @Override
    public void onPause() {
        // An open input dialog is dismissed and dropped on pause, so the next showInputDialog
        // builds a new one.
        super.onPause();

        //输入框仍显示时关闭
        if (commentInputDialog != null && commentInputDialog.isShowing()) {
            commentInputDialog.hideKeyboardAndDismiss();
            commentInputDialog = null;
        }
    }

    /**
     * Holds the fragment through a weak reference, so a queued load does not keep it reachable. If
     * the fragment has been collected, run does nothing.
     */
    public static class FirstLoadRunnable implements Runnable {
        public WeakReference<BaseCommentFragment> fragmentRef;

        public FirstLoadRunnable(BaseCommentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            BaseCommentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Always a first-page load, which resets pageToken.
                fragment.loadData(false);
            }
        }
    }

    /**
     * 输入框发送监听
     */
    public void publishComment(CommentInputDialog commentInputDialog, String content, String replyId, String topicId, String groupId) {
        // onCommentSend is called only for non-empty content, but the presenter request is sent
        // either way, with the current user's uid and token.
        if (!TextUtils.isEmpty(content)) {
            onCommentSend(content);
        }
        ((CommentPresenterContract) presenter).publishComment(commentInputDialog, commentType, replyId, content, topicId, groupId, AppConfig.userInfo.uid, AppConfig.userInfo.token);
    }

    //跳转评论变化时刷新对应条目
    @org.greenrobot.eventbus.Subscribe
    public void onJumpedCommentChanged(CommentChangeEvent commentChangeEvent) {
        // Events are ignored when no jumped position is set or when it lies outside the current
        // data.
        if (jumpedPos < 0 || jumpedPos >= commentRecycleAdapter.getData().size()) {
            return;
        }
        ListBean data = commentRecycleAdapter.getItem(jumpedPos);
        // Acts only when the event's uid equals the id of the item at jumpedPos. Action 0
        // re-renders the comment text, action 1 the like count and like state. The row is then
        // refreshed either way.
        if (TextUtils.equals(data.id, commentChangeEvent.uid)) {
            //设置翻译
            if (commentChangeEvent.action == 0) {
                View viewByPosition = commentRecycleAdapter.getViewByPosition(jumpedPos, R.id.comment_content);
                if (viewByPosition instanceof TextView) {
                    ((TextView) viewByPosition).setText(data.showTranslate ? data.translatedComment : data.comment);
                }
            } else if (commentChangeEvent.action == 1) {
                View viewLike = commentRecycleAdapter.getViewByPosition(jumpedPos, R.id.like_count);
                //喜欢
                View viewLikeIcon = commentRecycleAdapter.getViewByPosition(jumpedPos, R.id.like_icon);
                if (viewLike instanceof TextView && viewLikeIcon instanceof ImageView) {
                    ((TextView) viewLike).setText(AppUtils.formatCount(data.likeCount));
                    viewLike.setSelected(data.like);
                    viewLikeIcon.setSelected(data.like);
                }
            }
            commentRecycleAdapter.refreshNotifyItemChanged(jumpedPos);
        }
    }

}
