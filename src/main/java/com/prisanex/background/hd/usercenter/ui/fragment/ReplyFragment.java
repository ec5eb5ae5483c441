/*
 * Shows the replies to one comment, using BaseCommentFragment with a NormalCommentRecycleAdapter
 * and a CommentPresenter chosen by comment type. The full newInstance overload packs the ids,
 * header item, group id, particular id and top-bar flag into the arguments bundle.
 * getArgumentsDataAndSaveInstance reads the top-bar flag and group id back, and initView then
 * sizes and shows the top bar from that flag and the appearance style, so setAppearanceStyle has
 * to be called before the view is created. The host activity's type decides which analytics events
 * are logged, whether its view pager is locked on resume, and what onDestroy posts on EventBus.
 */
package com.prisanex.background.hd.usercenter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.model.event.CommentChangeEvent;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewActivity;
import com.prisanex.background.hd._4d.ui.dialog.NormalCommentRecycleAdapter;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.notice.activity.PureCommentActivity;

import app.storage.prefs.AnalyticsEvents;
import app.data.bean.UserInfo;
import app.util.BundleUtils;
import app.ui.comment.mvp.CommentPresenterContract;
import app.ui.comment.mvp.impl.CommentPresenter;
import app.ui.comment.view.CommentView;
import org.greenrobot.eventbus.EventBus;

public class ReplyFragment extends BaseCommentFragment<NormalCommentRecycleAdapter> {
    public static final String TAG = ReplyFragment.class.getSimpleName();
    /**
     * Argument key written by newInstance and read in getArgumentsDataAndSaveInstance; a missing
     * entry reads as false.
     */
    public static final String KEY_SHOW_TOP_BAR = "keyShowTopBar";

    /**
     * Values for appearanceStyle: initView gives STYLE_WISH_LIST its own look and treats any other
     * value like STYLE_NORMAL.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_WISH_LIST = 1;

    public boolean showTopBar = false;
    /**
     * The header item's showTranslate as it was when the arguments were read; onDestroy compares
     * the current flag against it to find a change made while this fragment was open.
     */
    private boolean showTranslateOriginal;
    private int appearanceStyle = STYLE_NORMAL;

    /**
     * Passes a null group id and showTopBar false, so no keyGroupId entry is written and the top
     * bar starts hidden.
     */
    public static ReplyFragment newInstance(String id, String authorUid,
                                            boolean addTopBar, ListBean list, String particularId, int commentType) {
        return newInstance(null, id, authorUid, addTopBar, list, particularId, commentType, false);
    }

    /**
     * Same as the full overload but with no group id.
     */
    public static ReplyFragment newInstance(String id, String authorUid,
                                            boolean addTopBar, ListBean list, String particularId, int commentType, boolean showTopBar) {
        return newInstance(null, id, authorUid, addTopBar, list, particularId, commentType, showTopBar);
    }


    public static ReplyFragment newInstance(String groupId, String id, String authorUid,
                                            boolean addTopBar, ListBean list, String particularId, int commentType, boolean showTopBar) {
        Bundle bundle = new Bundle();
        bundle.putString("id_key", id);
        bundle.putBoolean("add_header_key", addTopBar);
        bundle.putString("author_uid_key", authorUid);
        // Optional entries are written only when present; when keyGroupId is absent,
        // getArgumentsDataAndSaveInstance falls back to an empty group id.
        if (groupId != null) {
            bundle.putString("keyGroupId", groupId);
        }
        if (null != list) {
            bundle.putParcelable("header_data_key", list);
        }
        bundle.putInt("comment_type_key", commentType);
        // A particularId that is null or empty is left out of the bundle entirely.
        if (!TextUtils.isEmpty(particularId)) {
            bundle.putString("particularId", particularId);
        }
        bundle.putBoolean(KEY_SHOW_TOP_BAR, showTopBar);
        ReplyFragment fragment = new ReplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void backFragment(FragmentManager childFragmentManager) {
        super.backFragment(childFragmentManager);
        // After the base class has gone back, an AnimePlayActivity host is asked to show its tabs
        // again after a delay.
        if (getLifecycleActivity() instanceof AnimePlayActivity) {
            ((AnimePlayActivity) getLifecycleActivity()).showOrHideTabDelay(true);
        }
    }

    @Override
    public NormalCommentRecycleAdapter initRecyclerAdapter(String groupId, int commentType) {
        return new NormalCommentRecycleAdapter(groupId, commentType);
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {
        // Every completed login reloads the comment list.
        loadData(false);
    }

    @Override
    public void getArgumentsDataAndSaveInstance(@Nullable Bundle arguments, @Nullable Bundle saveBundle) {
        super.getArgumentsDataAndSaveInstance(arguments, saveBundle);
        // The base class reads its arguments first, and headerListBean is checked only after that
        // call; with no header item, showTranslateOriginal stays false.
        if (null != arguments) {
            showTopBar = arguments.getBoolean(KEY_SHOW_TOP_BAR, false);
            // Replaces the group id stored by the base class; a missing key gives an empty string,
            // not null.
            groupId = arguments.getString("keyGroupId", "");
        }
        if (headerListBean != null) {
            showTranslateOriginal = headerListBean.showTranslate;
        }
    }

    @Override
    public String getGroupId() {
        // Returns null whatever groupId was read from the arguments.
        return null;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public boolean isRequestTopic() {
        return false;
    }

    @Override
    public void reSetHostCommentCount() {
    }

    @Override
    public CommentPresenterContract<CommentView> createPresenter() {
        // The presenter is built from the commentType field.
        return new CommentPresenter(commentType);
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Reached through the debounced listener set in ReplyFragment_ViewBinding; the base class
        // does all of the handling.
        super.onClick(v);
    }

    @Override
    public void release() {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Visibility first follows showTopBar; the PureCommentActivity check below can still hide
        // the bar.
        rlTopBar.setVisibility(showTopBar ? View.VISIBLE : View.GONE);
        // The wish-list style gives the container a rounded dark background, a different top-bar
        // height and a bold title that is always set. The normal style sets the title only when
        // the top bar is shown.
        if (appearanceStyle == STYLE_WISH_LIST) {
            mRlContainer.setBackgroundResource(R.drawable.bg_gradient_dark_gray_vertical_rounded_r10);
            ViewGroup.LayoutParams lp = rlTopBar.getLayoutParams();
            lp.height = (int) BundleUtils.getDimension(R.dimen.fragment_top_bar_hight);
            rlTopBar.setLayoutParams(lp);
            mTvCommentTitle.getPaint().setFakeBoldText(true);
            mTvCommentTitle.setText(R.string.reply);
        } else {
            ViewGroup.LayoutParams lp = rlTopBar.getLayoutParams();
            lp.height = (int) BundleUtils.getDimension(R.dimen.anim_top_bar_height);
            rlTopBar.setLayoutParams(lp);
            if (showTopBar) {
                mTvCommentTitle.setText(R.string.reply);
            }
        }
        // The input pencil icon is hidden in both styles.
        ivInputPencel.setVisibility(View.GONE);
        // Inside PureCommentActivity the fragment's own top bar is always hidden, and the activity
        // switches its title, passing 1.
        if (getLifecycleActivity() instanceof PureCommentActivity) {
            rlTopBar.setVisibility(View.GONE);
            ((PureCommentActivity) getLifecycleActivity()).switchTitle(1);
        }
    }

    @Override
    public void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is cast to ListBean. A reply with no user gives an empty name, so the
        // input dialog still opens with that reply's id.
        Object object = adapter.getData().get(position);
        if (object != null) {
            ListBean listBean = (ListBean) object;
            ListBean.UserVoBean userVo = listBean.userVo;
            String name = userVo == null ? "" : userVo.name;
            showInputDialog(listBean.id, name);
        }
    }

    @Override
    public void onCommentCountGet(int commentCount) {
        // The count itself is not displayed; only the title is set again, and only while the top
        // bar is shown.
        if (showTopBar) {
            mTvCommentTitle.setText(R.string.reply);
        }
    }

    @Override
    public void onCommentSend(String commentId) {
        // Only Wallpaper4DPreviewActivity and WishListActivity hosts log an event, each under its
        // own name and with the new comment id under topicId. Other hosts log nothing.
        if (getLifecycleActivity() instanceof Wallpaper4DPreviewActivity) {
            Bundle bundle = BundleUtils.newBundle("topicId", commentId);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("send_msg_reply", bundle);
        } else if (getLifecycleActivity() instanceof WishListActivity) {
            Bundle bundle = BundleUtils.newBundle("topicId", commentId);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("send_msg_reply_wish", bundle);
        }

    }

    @Override
    public void onLikeOrCancelResult(int clickType, boolean isLike, ListBean listBean, View view) {
        super.onLikeOrCancelResult(clickType, isLike, listBean, view);
        // Every click type except 3 posts a CommentChangeEvent with the item id and 1 for EventBus
        // subscribers; type 3 gets only the base handling.
        if (clickType != 3) {
            EventBus.getDefault().post(new CommentChangeEvent(listBean.id, 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getLifecycleActivity();
        // Releases the AnimePlayActivity pager lock that onResume set.
        if (activity instanceof AnimePlayActivity) {
            ((AnimePlayActivity) activity).unLockViewPager();
        }
        // Posts an event carrying only the header id when the translation flag has changed since
        // the arguments were read. For example, false at start and true now posts the event; false
        // at both points posts nothing.
        if (headerListBean != null && headerListBean.showTranslate != this.showTranslateOriginal) {
            EventBus.getDefault().post(new CommentChangeEvent(headerListBean.id));
        }
    }

    @Override
    public void onCommentLikeClicked(boolean like) {
        // Only a Wallpaper4DPreviewActivity host logs the like click, with the like flag in the
        // bundle.
        if (getLifecycleActivity() instanceof Wallpaper4DPreviewActivity) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("like", like);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_reply_like", bundle);
        }
    }

    @Override
    public void onIntervalClick(View v) {
        super.onIntervalClick(v);
        switch (v.getId()) {
            // back button of the top bar
            case 2131296848:
                // When nested in a parent fragment, the back step goes through the parent's child
                // fragment manager; otherwise the base class's no-argument backFragment is used.
                if (getParentFragment() != null) {
                    backFragment(getParentFragment().getChildFragmentManager());
                } else {
                    backFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getLifecycleActivity();
        // Locks the host's view pager while the replies are showing; hosts of other types are left
        // alone.
        if (activity instanceof AnimePlayActivity) {
            ((AnimePlayActivity) activity).lockViewPager();
        } else if (activity instanceof WishListActivity) {
            ((WishListActivity) activity).lockViewPager();
        }
    }

    /**
     * Read only in initView, so it takes effect only when called before the view is created.
     */
    public void setAppearanceStyle(int appearanceStyle) {
        this.appearanceStyle = appearanceStyle;
    }

}
