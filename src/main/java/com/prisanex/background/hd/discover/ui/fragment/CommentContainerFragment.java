/*
 * Hosts one child fragment below a top margin: a topic list when commentType is -10, otherwise a
 * comment list for the given topic, author and particular id. newInstance stores the arguments,
 * getArgumentsDataAndSaveInstance reads them back, and initView uses them to choose the child. The
 * host activity hears about back presses within the child stack and about comment counts, which
 * the topic list reports through upDateCommentCount. Input clicks and topic id changes go to the
 * comment child when it exists.
 */
package com.prisanex.background.hd.discover.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyFragment;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.usercenter.ui.fragment.CommentFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.TopicListFragment;

import app.util.BundleUtils;

public class CommentContainerFragment extends BaseMaxLifeStartLazyFragment {
    public static final String KEY_TOPIC_ID = "keyTopicId";
    public static final String KEY_AUTHOR_ID = "keyAuthorId";

    public static final String KEY_PARTICULAR_ID = "keyParticularId";
    public static final String KEY_COMMENT_TYPE = "key_comment_type";
    public static final String ACTION_OPEN_REPLY = "actionOpenReply";
    public static final String ACTION_OPEN_COMMENT_NORMAL = "actionOpenCommentNormal";

    private String topicId;
    private String authorId;
    private String particularId;
    private int commentType;

    private TopicListFragment.CommentCountListener commentCountListener;

    private TopicListFragment topicListFragment;

    private CommentFragment commentFragment;

    @BindView(R.id.fl_second_container)
    public FrameLayout mFlSecondContainer;

    public CommentContainerFragment() {
        // Required empty public constructor
    }

    /**
     * topicId and authorId go through bundleOf, and the particular id and the type are added
     * after; all four are read back in getArgumentsDataAndSaveInstance.
     */
    public static CommentContainerFragment newInstance(String topicId, String authorId, String particularId, int commentType) {
        Bundle args = BundleUtils.bundleOf(KEY_TOPIC_ID, topicId, KEY_AUTHOR_ID, authorId);
        args.putString(KEY_PARTICULAR_ID, particularId);
        args.putInt(KEY_COMMENT_TYPE, commentType);
        CommentContainerFragment fragment = new CommentContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        super.getArgumentsDataAndSaveInstance(arguments, savedInstanceState);
        // Without arguments the fields stay null and commentType stays 0. With them, missing
        // strings become "" and a missing type becomes -1. Both 0 and -1 select the comment
        // branch.
        if (arguments != null) {
            topicId = arguments.getString(KEY_TOPIC_ID, "");
            authorId = arguments.getString(KEY_AUTHOR_ID, "");
            particularId = arguments.getString(KEY_PARTICULAR_ID, "");
            commentType = arguments.getInt(KEY_COMMENT_TYPE, -1);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_comment_container;
    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void startLoadData() {

    }

    /**
     * Returns the id of fl_container, not fl_second_container, where initView places the child.
     */
    @IdRes
    public int getContainerIdRes() {
        return R.id.fl_container;
    }

    /**
     * True when exactly one entry is on the child back stack; any exception gives false.
     */
    public boolean hasOneLevel() {
        boolean hasOne = false;
        try {
            hasOne = getChildFragmentManager().getBackStackEntryCount() == 1;
        } catch (Exception e) {
            // ignore
        }
        return hasOne;
    }

    @Override
    public void initView(View view) {
        FragmentManager cfManager = getChildFragmentManager();
        FragmentTransaction cfTransaction = cfManager.beginTransaction();

        // -10 selects the topic list; every other value, including the -1 default, builds a
        // CommentFragment. Both branches set the same top margin.
        if (commentType == -10) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlSecondContainer.getLayoutParams();
            layoutParams.topMargin = (int) BundleUtils.getDimen(R.dimen.x60);
            mFlSecondContainer.setLayoutParams(layoutParams);
            // Looking up by tag first reuses a restored child instead of adding a second one. The
            // count listener is attached to a new or restored child alike.
            topicListFragment = (TopicListFragment) cfManager.findFragmentByTag(TopicListFragment.TAG);
            if (topicListFragment == null) {
                topicListFragment = TopicListFragment.newInstance(commentType);
                cfTransaction.add(R.id.fl_second_container, topicListFragment, TopicListFragment.TAG);
            }
            topicListFragment.setCommentCountListener(this::upDateCommentCount);
            // commitNowAllowingStateLoss runs the transaction at once, so the child exists when
            // initView returns, and it does not throw if state was already saved.
            cfTransaction.show(topicListFragment).commitNowAllowingStateLoss();
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlSecondContainer.getLayoutParams();
            layoutParams.topMargin = (int) BundleUtils.getDimen(R.dimen.x60);
            mFlSecondContainer.setLayoutParams(layoutParams);
            commentFragment = (CommentFragment) cfManager.findFragmentByTag(CommentFragment.TAG);
            if (commentFragment == null) {
                commentFragment = CommentFragment.newInstance(true, topicId, null, authorId, particularId, commentType, false);
                cfTransaction.add(R.id.fl_second_container, commentFragment, CommentFragment.TAG);
            }
            // In this branch topicListFragment stays null, and in the other branch commentFragment
            // stays null.
            cfTransaction.show(commentFragment).commitNowAllowingStateLoss();
        }

    }

    /**
     * Pops one child back stack entry and returns true, so the caller consumes the back press; an
     * empty stack or any exception returns false. An AnimePlayActivity host gets
     * showOrHideTabDelay(true) after each pop. A WishListActivity host unlocks its pager only when
     * the popped entry was the last one.
     */
    public boolean onBackPressed() {
        try {
            FragmentManager chManager = getChildFragmentManager();
            int backStackCount = chManager.getBackStackEntryCount();
            if (backStackCount > 0) {
                chManager.popBackStack();
                if (getLifecycleActivity() instanceof AnimePlayActivity) {
                    ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(true);
                }
                if (backStackCount == 1 && getLifecycleActivity() instanceof WishListActivity) {
                    ((WishListActivity) getLifecycleActivity()).unLockViewPager();
                }
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }


    /**
     * Does nothing unless the comment branch created commentFragment.
     */
    public void performInputClick() {
        if (commentFragment != null) {
            commentFragment.performInputClick();
        }
    }

    public void setCommentCountListener(TopicListFragment.CommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    /**
     * Receives counts from the topic list and passes them to whichever of the two host activities
     * is attached; any other host gets nothing.
     */
    public void upDateCommentCount(int count) {
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            ((AnimePlayActivity) getLifecycleActivity()).upDateCommentCount(count);
        } else if (getLifecycleActivity() instanceof WishListActivity) {
            ((WishListActivity) getLifecycleActivity()).setCommendCount(count);
        }
    }

    /**
     * Forwards to the comment child; ignored in the topic branch.
     */
    public void upDateTopicId(String topicId) {
        if (commentFragment != null) {
            commentFragment.upDateTopicId(topicId);
        }

    }

}
