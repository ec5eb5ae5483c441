/*
 * Runs the message center: a row of tab headers sits over a swipeable pager. The pager's pages
 * list like notices, comment notices and, only when AppConfig.hasUpdate is set, system notices.
 * Tab clicks and swipes both go through the pager: a click only moves the pager, and the pager's
 * page-change listener restyles the tabs and logs an analytics event. The three count fields are
 * shared with the child pages, which read them in needNoticeUpdate. On each resume, a pending open
 * action from the host activity may preselect a page and mark its count.
 */
package com.prisanex.background.hd.notice.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseMaxLifeStartLazyBusinessFragment;
import com.prisanex.background.hd.common.ui.NotifyTextView;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.widget.rtlviewpager.RtlViewPager;
import com.prisanex.background.hd.notice.adapter.NoticeVpAdapter;

import app.data.bean.UserInfo;
import app.storage.prefs.AnalyticsEvents;
import app.startup.AppConfig;

import java.util.ArrayList;

public class NoticeFragment extends BaseMaxLifeStartLazyBusinessFragment {
    private static final String TAG = "NoticeFragment";
    private NoticeVpAdapter noticeVpAdapter;
    @BindView(2131297052)
    public LinearLayout mLlLike;
    @BindView(2131297040)
    public LinearLayout mLlComment;
    @BindView(2131297061)
    public LinearLayout mLlNotice;
    @BindView(2131297405)
    public NotifyTextView mNtfLike;
    @BindView(2131297402)
    public NotifyTextView mNtfComment;
    @BindView(2131297406)
    public NotifyTextView mNtfNotice;
    @BindView(2131298136)
    public TextView mTvLikeCount;
    @BindView(2131298036)
    public TextView mTvCommentCount;
    @BindView(2131298172)
    public TextView mTvNoticeCount;
    @BindView(2131298420)
    public RtlViewPager mVp2Notice;

    /**
     * Set to false by the first onPageSelected call, which is therefore not logged; every later
     * selection is logged.
     */
    private boolean isFirst = true;
    /**
     * Per-tab counts, read by the child pages' needNoticeUpdate, where a positive value makes it
     * return true.
     */
    public int noticeLikeCount;
    public int noticeCommentCount;
    public int noticeSystemCount;

    public static NoticeFragment newInstance() {
        NoticeFragment fragment = new NoticeFragment();
        return fragment;
    }

    @Override
    public void initView(View view) {
        mLlLike.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        mLlNotice.setOnClickListener(this);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NoticeLikeFragment.newInstance());
        fragmentList.add(NoticeCommentFragment.newInstance());
        // The system page is added as the third page only when hasUpdate is set. Otherwise its tab
        // is INVISIBLE, and invisible views take no clicks, so index 2 is never requested from a
        // click.
        if (AppConfig.hasUpdate) {
            fragmentList.add(NoticeSystemFragment.newInstance());
            // Keeps two pages on each side of the current one alive, so with three pages none is
            // torn down while swiping.
            mVp2Notice.setOffscreenPageLimit(2);
            mLlNotice.setVisibility(View.VISIBLE);
        } else {
            mLlNotice.setVisibility(View.INVISIBLE);
        }
        noticeVpAdapter = new NoticeVpAdapter(getChildFragmentManager(), fragmentList);
        mVp2Notice.setAdapter(noticeVpAdapter);

        // The listener is attached only below, so the first tab is styled here by hand.
        setSelectItem(0);
        mVp2Notice.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setSelectItem(position);
                // Example: a resume with action "202" moves to page 1; that first selection
                // restyles the tabs but logs nothing, and a later swipe to page 0 logs the like
                // screen event.
                if (!isFirst) {
                    sendFirebaseEvent(position);
                }
                isFirst = false;
            }
        });
    }

    /**
     * Maps a page index to a screen event name; any other index logs nothing.
     */
    private void sendFirebaseEvent(int position) {
        switch (position) {
            case 0:
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("screen_msg_center_like");
                break;
            case 1:
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("screen_msg_center_comment");
                break;
            case 2:
                AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("screen_msg_center_system");
                break;
        }
    }

    @Override
    public void doOnLogin(UserInfo userInfo) {

    }

    @Override
    public boolean enableButterKnife() {
        return true;
    }

    @Override
    public void startLoadData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_notice;
    }

    /**
     * Runs on every resume, not only on creation, so a pending host action is applied each time
     * this fragment comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        executeHostAction();
    }

    @Override
    public void onIntervalClick(View view) {
        // Only moves the pager; tab styling and analytics follow from the page-change listener.
        switch (view.getId()) {
            case R.id.id_7f09031c:
                mVp2Notice.setCurrentItem(0);
                break;
            case R.id.id_7f090310:
                mVp2Notice.setCurrentItem(1);
                break;
            case R.id.id_7f090325:
                mVp2Notice.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Reads MainActivity's pending open action. "201", "202" and "203" select the like, comment
     * and system pages and set that page's count to 1, so the child's needNoticeUpdate returns
     * true. Badge text is not updated here. "203" is ignored when there is no system page.
     * onTempOpenActionFinish is called whenever the host is a MainActivity, whatever the action
     * was, including none.
     */
    private void executeHostAction() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            String action = mainActivity.getTempOpenAction();
            if (TextUtils.equals(action, "201")) {
                noticeLikeCount = 1;
                mVp2Notice.setCurrentItem(0);
            } else if (TextUtils.equals(action, "202")) {
                noticeCommentCount = 1;
                mVp2Notice.setCurrentItem(1);
            } else if (TextUtils.equals(action, "203") && AppConfig.hasUpdate) {
                noticeSystemCount = 1;
                mVp2Notice.setCurrentItem(2);
            }
            mainActivity.onTempOpenActionFinish();
        }
    }

    public void setNoticeLikeCount(int count) {
        this.noticeLikeCount = count;
        setNoticeCount(count, mTvLikeCount);
    }

    public void setNoticeCommentCount(int count) {
        this.noticeCommentCount = count;
        setNoticeCount(count, mTvCommentCount);
    }

    /**
     * With no system tab, the count and its badge are left unchanged.
     */
    public void setNoticeSystemCount(int count) {
        if (!AppConfig.hasUpdate) {
            return;
        }
        this.noticeSystemCount = count;
        setNoticeCount(count, mTvNoticeCount);
    }

    /**
     * Plain sum with no cap; the 99+ limit applies only to each badge's text.
     */
    public int getNoticeAllCount() {
        return noticeLikeCount + noticeCommentCount + noticeSystemCount;
    }

    /**
     * Example: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge while
     * keeping its layout space (INVISIBLE, not GONE).
     */
    private void setNoticeCount(int count, TextView textView) {
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks exactly one tab as selected; a position outside 0 to 2 changes no tab.
     */
    private void setSelectItem(int position) {
        switch (position) {
            case 0:
                selectTabStyle(mNtfLike, true);
                selectTabStyle(mNtfComment, false);
                selectTabStyle(mNtfNotice, false);
                break;

            case 1:
                selectTabStyle(mNtfLike, false);
                selectTabStyle(mNtfComment, true);
                selectTabStyle(mNtfNotice, false);
                break;
            case 2:
                selectTabStyle(mNtfLike, false);
                selectTabStyle(mNtfComment, false);
                selectTabStyle(mNtfNotice, true);
                break;
        }
    }

    /**
     * Selected state, fake-bold text and the indicator are switched together, so each tab shows
     * all three or none.
     */
    private void selectTabStyle(NotifyTextView notifyTextView, boolean isSelect) {
        notifyTextView.setSelected(isSelect);
        notifyTextView.getPaint().setFakeBoldText(isSelect);
        notifyTextView.showOrHideIndicate(isSelect);
    }
}
