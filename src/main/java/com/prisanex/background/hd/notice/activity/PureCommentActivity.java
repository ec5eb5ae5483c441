/*
 * Hosts one comment fragment on a full-screen page opened from a notice. launchByNotice packs an
 * action, a topic id and a particular id into the Intent. getIntentData copies them into fields,
 * and initView moves the top bar below the status bar before calling executeAction. executeAction
 * shows ReplyFragment or CommentFragment in one container, reusing any instance already registered
 * under that fragment's TAG. The close icon finishes the page with a custom exit animation.
 */
package com.prisanex.background.hd.notice.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisanex.background.hd.common.ui.BaseActivity2;
import com.prisanex.background.hd.usercenter.ui.fragment.CommentFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.ReplyFragment;

import app.base.AppContext;

/**
 * 单纯跳转到 评论的activity
 */
public class PureCommentActivity extends BaseActivity2 {
    /**
     * These are the Intent extra keys that getIntentData reads back. The two ACTION_ values are
     * the only actions executeAction handles; any other action leaves the container empty.
     */
    public static final String KEY_ACTION = "keyAction";
    public static final String KEY_TOPIC_ID = "keyTopicId";
    public static final String KEY_PARTICULAR_ID="keyParticularId";
    public static final String ACTION_OPEN_TOPIC_DETAIL = "actionOpenTopicDetail";
    public static final String ACTION_OPEN_REPLY = "actionOpenReply";

    /**
     * These flags are accepted by switchTitle; any other value leaves the title as it is.
     */
    public static final int FLAG_TITLE_TOPIC = 0;
    public static final int FLAG_TITLE_COMMENT = 1;

    public static final String KEY_UID = "keyUid";


    @BindView(2131297526)
    public FrameLayout mFlContainer;
    @BindView(2131298295)
    public TextView mTvTitle;
    @BindView(2131296850)
    public ImageView mIvClose;
    @BindView(2131297559)
    public RelativeLayout mRlTop;

    /**
     * 从通知打开固定的 打开回复
     */
    public static void launchByNotice(Context context, String topicId,String particularId) {
        // Defaults the action to ACTION_OPEN_REPLY, so a notice opened this way shows the reply
        // fragment.
        launchByNotice(context, topicId,particularId, ACTION_OPEN_REPLY);
    }

    public static void launchByNotice(Context context, String topicId,String particularId, String action) {
        Intent intent = new Intent(context, PureCommentActivity.class);
        intent.putExtra(KEY_ACTION, action);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_PARTICULAR_ID, particularId);
        // An Application context has no activity task to start into, so it needs
        // FLAG_ACTIVITY_NEW_TASK. An activity context starts the page in its own task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private String action;
    private String mTopicId;
    /**
     * Never read from the Intent, so both fragments always receive an empty author id.
     */
    private String authorId = "";
    private String particularId;

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return 2131492926;
    }

    @Override
    public boolean enableTranslucentStatus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // call comes before super.onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData(@NonNull Intent intent) {
        // Each extra is copied only when present, so a missing key leaves its field null. A null
        // action matches neither branch in executeAction.
        if (intent.hasExtra(KEY_ACTION)) {
            action = intent.getStringExtra(KEY_ACTION);
        }
        if (intent.hasExtra(KEY_TOPIC_ID)) {
            mTopicId = intent.getStringExtra(KEY_TOPIC_ID);
        }

        if (intent.hasExtra(KEY_PARTICULAR_ID)) {
            particularId = intent.getStringExtra(KEY_PARTICULAR_ID);
        }

    }

    @Override
    public void initView() {
        super.initView();
        // The cast requires mRlTop's parent to give it margin-capable params. A top margin equal
        // to the status bar height keeps the bar from sitting under the translucent status bar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRlTop.getLayoutParams();
        params.topMargin = AppContext.getStatusBarHeight();
        mRlTop.setLayoutParams(params);
        changeDarkStatusIcons(true);
        // Runs after the views are bound and positioned, because it writes to mTvTitle.
        executeAction();
    }

    private void executeAction() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (TextUtils.equals(action, ACTION_OPEN_REPLY)) {// 打开回复
            mTvTitle.setText(2131820672);
            // Looking up by TAG first means a fragment the FragmentManager already holds, such as
            // one restored with the activity, is shown again instead of a second copy being added.
            Fragment tmp = fragmentManager.findFragmentByTag(ReplyFragment.TAG);
            Fragment replyFragment = null;
            if (tmp == null) {// 回复
                replyFragment = ReplyFragment.newInstance(mTopicId, authorId,false,null,particularId, 3);
                fragmentTransaction.add(2131297526, replyFragment, ReplyFragment.TAG);
            } else {
                replyFragment = tmp;
            }
            // commitAllowingStateLoss still commits after the activity state has been saved, but
            // that change may then be missing on restore.
            fragmentTransaction.show(replyFragment).commitAllowingStateLoss();
        } else if (TextUtils.equals(action, ACTION_OPEN_TOPIC_DETAIL)) {// 打开话题详情
            mTvTitle.setText(2131821280);
            // Follows the same lookup-or-add pattern as the reply branch, in the same container,
            // with the topic title.
            Fragment tmp = fragmentManager.findFragmentByTag(CommentFragment.TAG);
            Fragment commentFragment = null;
            if (tmp == null) {//评论列表
                commentFragment = CommentFragment.newInstance(mTopicId, authorId, particularId, 6, true);

                fragmentTransaction.add(2131297526, commentFragment, CommentFragment.TAG);
            } else {
                commentFragment = tmp;
            }
            fragmentTransaction.show(commentFragment).commitAllowingStateLoss();
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        // Only the close icon's id finishes the page; other ids get just the base handling above.
        if (v.getId() == 2131296850) {
            finish();
        }
    }

    /**
     * Returns the same container id that executeAction adds fragments to.
     */
    @IdRes
    public int getContainerId() {
        return 2131297526;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so this close uses these animations instead of the default
        // exit transition.
        overridePendingTransition(2130772005, 2130772017);
    }


    /**
     * 切换标题
     */
    public void switchTitle(int flag) {
        // Reuses executeAction's two titles: FLAG_TITLE_TOPIC sets the topic-detail title and
        // FLAG_TITLE_COMMENT sets the reply title.
        if (flag == FLAG_TITLE_TOPIC) {
            mTvTitle.setText(2131821280);
        } else if (flag == FLAG_TITLE_COMMENT) {
            mTvTitle.setText(2131820672);
        }
    }
}
