/*
 * Shows the comment list for a document and, when the comment type is 6, places a topic header
 * above it with the author, title, body, time, like count and comment count. Arguments packed by
 * newInstance are read back in getArgumentsDataAndSaveInstance. The header is built once a
 * ListBean is known, either set through setHeaderBean before initView or delivered later through
 * addObjectHeader. Tapping a list item opens a ReplyFragment inside whichever host holds this
 * fragment. Comment totals are pushed to the header and to a CommentContainerFragment parent, and
 * a like on the header is tagged with position -10 so its result can be told apart from list
 * likes.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.event.CommentChangeEvent;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewActivity;
import com.prisanex.background.hd._4d.ui.dialog.CommentDialog;
import com.prisanex.background.hd._4d.ui.dialog.NormalCommentRecycleAdapter;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;
import com.prisanex.background.hd.notice.activity.PureCommentActivity;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImageLoader2;
import app.data.bean.UserInfo;
import app.ui.comment.mvp.CommentPresenterContract;
import app.ui.comment.mvp.impl.CommentPresenter;
import app.ui.comment.view.CommentView;
import app.ui.util.AppUtils;
import app.base.AppContext;

import org.greenrobot.eventbus.EventBus;

public class CommentFragment extends BaseCommentFragment<NormalCommentRecycleAdapter> {
    public static final String TAG = CommentFragment.class.getSimpleName();
    /**
     * Bundle key for whether the topic itself must be requested; surfaced to the base class
     * through isRequestTopic.
     */
    public static final String NEED_REQUEST_TOPIC = "needRequestTopic";

    /**
     * Builds a fragment outside any group: groupId is null, so no group key is written and the
     * reader falls back to "".
     */
    public static CommentFragment newInstance(@NonNull String docId, String authorUid, String particularId, int commentType, boolean needRequestTomic) {
        return newInstance(false, null, docId, authorUid, particularId, commentType, needRequestTomic);
    }

    /**
     * Same as the overload above, with the topic request flag off.
     */
    public static CommentFragment newInstance(@NonNull String docId, String authorUid, String particularId, int commentType) {
        return newInstance(false, null, docId, authorUid, particularId, commentType, false);
    }

    /**
     * Optional values are stored only when present: groupId and particularId only when non-empty,
     * and docId only when non-null. Absent keys are then read back as defaults, for example
     * groupId becomes "" and useGroup false.
     */
    public static CommentFragment newInstance(boolean userGroup, @Nullable String groupId, @Nullable String docId, String authorUid, String particularId, int commentType, boolean needRequestTomic) {
        final Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(groupId)) {
            bundle.putString("keyGroupId", groupId);
        }
        if (null != docId) {
            bundle.putString("id_key", docId);
        }
        bundle.putBoolean(NEED_REQUEST_TOPIC, needRequestTomic);
        bundle.putString("author_uid_key", authorUid);
        bundle.putInt("comment_type_key", commentType);
        bundle.putBoolean("keyUseGroup", userGroup);
        if(!TextUtils.isEmpty(particularId)){
            bundle.putString("particularId", particularId);
        }
        final CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        return commentFragment;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(bundle, savedInstanceState);
        if(null != bundle){
            useGroup = bundle.getBoolean("keyUseGroup", false);
            groupId = bundle.getString("keyGroupId", "");
            requestTopic = bundle.getBoolean(NEED_REQUEST_TOPIC);
            needShowTopBarBySource = !(getLifecycleActivity() instanceof PureCommentActivity);
        }
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        if(null != commentHeaderBean && isWithTopicDetail()){
            addTopicHeader();
        }
        rlTopBar.setVisibility( isWithTopicDetail() && needShowTopBarBySource ? View.VISIBLE: View.GONE);
        mTvCommentTitle.setText(R.string.comment);
        ivInputPencel.setVisibility(View.GONE);
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean enableEventBus() {
        return true;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public CommentPresenterContract<CommentView> createPresenter() {
        return new CommentPresenter(commentType);
    }

    @Override
    public void addObjectHeader(ListBean listBean) {
        super.addObjectHeader(listBean);
        commentHeaderBean = listBean;
        if (isWithTopicDetail()) {
            addTopicHeader();
        }
    }

    @Override
    public void backFragment(FragmentManager fragmentManager) {
        super.backFragment(fragmentManager);
        if(getLifecycleActivity() instanceof WishListActivity){
            ((WishListActivity)getLifecycleActivity()).showOrHideTitle(true);
            ((WishListActivity)getLifecycleActivity()).unLockViewPager();
        }
    }

    @Override
    public NormalCommentRecycleAdapter initRecyclerAdapter(String listKey, int listKeyInt) {
        return new NormalCommentRecycleAdapter(listKey, listKeyInt);
    }

    @Override
    public boolean needCheckParticularId() {
        return particularId != null;
    }

    /**
     * Bound to the back button by CommentFragment_ViewBinding; the real handling happens in
     * onIntervalClick.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onIntervalClick(View view) {
        super.onIntervalClick(view);
        if (headerViewHolder != null && view.getId() == headerViewHolder.llLike.getId()) {
            ListBean topic = commentHeaderBean;
            if (topic != null) {
                // The -10 position is a marker for the topic header, matched again in
                // onLikeOrCancelResult.
                clickLike(-10, view, topic);
                return;
            }
        }
        if (view.getId() == R.id.iv_back) {
            // When nested, the back step uses the parent's child fragment manager, since that
            // manager holds this fragment's transaction.
            if (getParentFragment() != null) {
                backFragment(getParentFragment().getChildFragmentManager());
            } else {
                backFragment();
            }
        } else if (headerViewHolder != null && headerViewHolder.rootView == view) {
            performInputClick();
        }
    }

    /**
     * Opens the input dialog for the current topicId, which upDateTopicId can change after
     * creation.
     */
    public void performInputClick() {
        showInputDialog(topicId, "");
    }



    private void addTopicHeader() {
        // Removing all existing headers first keeps exactly one header when this runs both from
        // initView and from addObjectHeader. Needs a non-null bean whose userVo is set, because
        // reset reads them directly.
        commentRecycleAdapter.removeAllHeaderView();
        final View header = View.inflate(getContext(), R.layout.layout_4d_topic_detail_header, null);
        headerViewHolder = new HeaderViewHolder(header);
        ListBean topic = commentHeaderBean;
        headerViewHolder.reset(topic);
        commentRecycleAdapter.addHeaderView(headerViewHolder.rootView);
        // Both listeners route to this fragment, so onIntervalClick tells a like tap apart from a
        // tap on the rest of the header.
        headerViewHolder.llLike.setOnClickListener(this);
        headerViewHolder.rootView.setOnClickListener(this);
    }

    /**
     * 列表跳转到回复
     */
    private void jumpReplyFragment(BaseQuickAdapter adapter, int position) {
        // The tapped position is recorded before any host check, so it is kept even when no host
        // branch matches and no reply opens.
        jumpedPos = position;
        if (getParentFragment() instanceof CommentDialog) {
            CommentDialog commentDialogFragment = (CommentDialog) getParentFragment();
            ListBean commentBean = (ListBean) adapter.getData().get(position);
            if (commentBean != null) {
                // Passes 302 as title info, while reSetHostCommentCount passes 301 when returning
                // to the list.
                commentDialogFragment.setTitleInfo(301 * 1 + 1);
                // The relative time is computed against remoteTime, not the device clock, before
                // the bean is handed to ReplyFragment.
                commentBean.conversionTime = AppUtils.formatRelativeTime(remoteTime, commentBean.time);
                ReplyFragment replyFragment = ReplyFragment.newInstance(commentBean.id, authorUid, true, commentBean, "", 3);
                goToFragmentSlide(commentDialogFragment.getChildFragmentManager(), commentDialogFragment.getContainer(), replyFragment, ReplyFragment.TAG);
            }
        } else if (getParentFragment() instanceof CommentContainerFragment) {
            CommentContainerFragment commentContainerFragment = (CommentContainerFragment) getParentFragment();
            ListBean commentBean = (ListBean) adapter.getData().get(position);
            if (commentBean != null) {
                commentBean.conversionTime = AppUtils.formatRelativeTime(remoteTime, commentBean.time);
                ReplyFragment replyFragment = ReplyFragment.newInstance(commentBean.id, authorUid, true, commentBean, "", 3, true);
                // Topic-detail comments (type 6) get appearance style 1 on the reply page.
                if (commentType == 6) {
                    replyFragment.setAppearanceStyle(1);
                }
                goToFragmentSlide(commentContainerFragment.getChildFragmentManager(), commentContainerFragment.getContainerIdRes(), replyFragment, ReplyFragment.TAG);
                if (getLifecycleActivity() instanceof AnimePlayActivity) {
                    ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(false);
                }
            }

        } else if (getLifecycleActivity() instanceof PureCommentActivity) {
            ListBean commentBean = (ListBean) adapter.getData().get(position);
            if (commentBean != null) {
                commentBean.conversionTime = AppUtils.formatRelativeTime(remoteTime, commentBean.time);
                ReplyFragment replyFragment = ReplyFragment.newInstance(commentBean.id, authorUid, true, commentBean, "", 3, true);
                if (commentType == 6) {
                    replyFragment.setAppearanceStyle(1);
                }
                goToFragmentSlide(getLifecycleActivity().getSupportFragmentManager(), ((PureCommentActivity) getLifecycleActivity()).getContainerId(), replyFragment, ReplyFragment.TAG);
            }
        }
    }

    @Override
    public void onItemClickListener(BaseQuickAdapter adapter, View baseView, int position) {
        jumpReplyFragment(adapter, position);
    }

    @Override
    public void onViewReplyClickListener(BaseQuickAdapter adapter, View baseView, int position) {
        jumpReplyFragment(adapter, position);
    }

    @Override
    public void onCommentSend(String topicId) {
        // Pre-increment: a count of 4 becomes 5, and 5 is what the header and parent receive.
        onCommentCountGet(++commentCount);
        // Both branches log the same event with the sent topicId, which here is the parameter, not
        // the field.
        if (getLifecycleActivity() instanceof Wallpaper4DPreviewActivity ) {
            Bundle b = new Bundle();
            b.putString("topicId", topicId);
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("send_msg_comment", b);
        } else if (getLifecycleActivity() instanceof WishListActivity) {
            Bundle b = new Bundle();
            b.putString("topicId", topicId);
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("send_msg_comment", b);
        }
    }

    @Override
    public void onCommentLikeClicked(boolean like) {
        if (getLifecycleActivity() instanceof Wallpaper4DPreviewActivity ) {
            Bundle b = new Bundle();
            b.putBoolean("like", like);
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_comment_like", b);
        }
    }

    @Override
    public void onCommentCountGet(int total) {
        // The header text is updated only for the topic type with a bean present; the count is
        // formatted into the comment_count string.
        if(null != commentHeaderBean && isWithTopicDetail()){
            headerViewHolder.tvCommentCount.setText(AppUtils.formatString(AppContext.getApp().getString(R.string.comment_count), total));
        }
        if (getParentFragment() instanceof CommentContainerFragment) {
            ((CommentContainerFragment) getParentFragment()).upDateCommentCount(total);
        }
    }

    @Override
    public void onLikeOrCancelResult(int position, boolean resultState, ListBean listBean, View extraView) {
        super.onLikeOrCancelResult(position,resultState,listBean,extraView);
        // Only a like from the topic header posts the change event, carrying the topic id and 1.
        if(position == -10){
            EventBus.getDefault().post(new CommentChangeEvent(listBean.id, 1));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start so the top bar stays hidden in PureCommentActivity even if something
        // made it visible, and switches that activity to title 0.
        if (getLifecycleActivity() instanceof PureCommentActivity) {
            rlTopBar.setVisibility(View.GONE);
            ((PureCommentActivity) getLifecycleActivity()).switchTitle(0);

        }
    }

    @Override
    public void reSetHostCommentCount() {
        if (getParentFragment() instanceof CommentDialog) {
            ((CommentDialog) getParentFragment()).setCommentCount(commentCount);
            ((CommentDialog) getParentFragment()).setTitleInfo(301 * 1);
        }
        if (getParentFragment() instanceof CommentContainerFragment) {
            ((CommentContainerFragment) getParentFragment()).upDateCommentCount(commentCount);
        }
    }

    /**
     * Only stores the bean. Calling it after initView builds no header until addObjectHeader runs.
     */
    public void setHeaderBean(ListBean commentHeaderBean) {
        this.commentHeaderBean = commentHeaderBean;
    }

    public boolean isWithTopicDetail() {
        return commentType == 6;
    }

    @Override
    public void release() {

    }


    @Override
    public boolean isRequestTopic() {
        return requestTopic;
    }

    public void upDateTopicId(String newTopicId) {
        topicId = newTopicId;
    }

    /**
     * After login the list is reloaded through loadData with false.
     */
    @Override
    public void doOnLogin(UserInfo userInfo) {
        loadData(false);
    }

    /**
     * Views of the topic header; its fields are filled by ButterKnife.bind in the constructor.
     */
    public static class HeaderViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_nike_name)
        public TextView tvNikeName;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_publish_time)
        public TextView tvPublishTime;
        @BindView(R.id.ll_like)
        public LinearLayout llLike;
        @BindView(R.id.tv_like)
        public TextView tvLike;
        @BindView(R.id.iv_like)
        public ImageView ivLike;
        @BindView(R.id.tv_comment_count)
        public TextView tvCommentCount;
        public View rootView;


        public HeaderViewHolder(View root) {
            ButterKnife.bind(this, root);
            rootView = root;
        }



        void reset(ListBean topic) {
            // The avatar shows the default image while loading. The publish time here is relative
            // to the device clock, unlike the remoteTime used for replies.
            ImageLoader2.Holder.INSTANCE.displayWithPlaceholder(ivAvatar, topic.userVo.icon, R.mipmap.ic_default_avatar);
            tvNikeName.setText(topic.userVo.name);
            tvTitle.setText(topic.title);
            tvContent.setText(topic.body);
            tvPublishTime.setText(AppUtils.formatRelativeTime(System.currentTimeMillis(), topic.time));
            tvLike.setText(String.valueOf(topic.likeCount));
            tvLike.setSelected(topic.like);
            ivLike.setSelected(topic.like);
            // Always starts at 0; the real total appears once onCommentCountGet runs with the
            // header in place.
            tvCommentCount.setText(AppUtils.formatString(AppContext.getApp().getString(R.string.comment_count), 0));

        }

    }

    /**
     * Topic shown in the header; used both for rendering and as the target of a header like.
     */
    private ListBean commentHeaderBean;
    /**
     * Null until addTopicHeader runs. Click handling checks for null, while onCommentCountGet
     * relies on the header having been built.
     */
    private HeaderViewHolder headerViewHolder;
    private boolean requestTopic;
    /**
     * Defaults to true and is cleared only when arguments are read under PureCommentActivity.
     */
    private boolean needShowTopBarBySource = true;

}
