package com.prisanex.background.hd.notice;

import static com.prisanex.background.hd.discover.DiscoverTesting.post;
import static com.prisanex.background.hd.discover.DiscoverTesting.signedIn;
import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.notice.bean.InfoNoticeResponse;
import com.prisanex.background.hd.notice.fragment.BaseNoticeFragment;
import com.prisanex.background.hd.notice.fragment.NoticeCommentFragment;
import com.prisanex.background.hd.notice.fragment.NoticeFragment;
import com.prisanex.background.hd.notice.fragment.NoticeLikeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.bean.UserInfo;
import e.a0.a.a.k.model.LabelCount;

/**
 * The messages tab shows the like and comment notices the stand-in keeps for the user, and
 * the tab's unread count goes once they are read.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {

    private static <T extends BaseNoticeFragment<?>> T page(NoticeFragment notices, Class<T> type) {
        for (Fragment fragment : notices.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static int rows(BaseNoticeFragment<?> page) {
        return page == null || page.recyclerviewAdapter == null ? 0 : page.recyclerviewAdapter.getData().size();
    }

    /** Signs in both users, the second last; the first likes and replies to a comment of the second. */
    private static void anotherUserLikesAndRepliesToMyComment(String otherId, String meId) throws Exception {
        UserInfo other = signedIn(otherId);
        UserInfo me = signedIn(meId);
        String commentId = post("api/comment/publish", me, "{\"wuid\":\"a1\",\"content\":\"My comment\"}")
                .getAsJsonObject("data").get("id").getAsString();
        post("api/comment/like", other, "{\"commentId\":\"" + commentId + "\"}");
        post("api/comment/publish", other, "{\"wuid\":\"a1\",\"parentId\":\"" + commentId + "\",\"content\":\"A reply\"}");
    }

    @Test
    public void messagesTabShowsNoticesAndTheUnreadCount() throws Exception {
        anotherUserLikesAndRepliesToMyComment("notice-other", "notice-me");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A pushed count of one new like shows on the messages tab.
        EventBus.getDefault().post(new LabelCount("201", 1));
        assertTrue(waitFor(() -> main.mTvInfoNotice.getVisibility() == View.VISIBLE));
        assertEquals("1", main.mTvInfoNotice.getText().toString());

        main.selectTab(MainActivity.TAB_MSG);
        NoticeFragment notices = (NoticeFragment) main.tabFragments[MainActivity.TAB_MSG];
        assertTrue(waitFor(() -> rows(page(notices, NoticeLikeFragment.class)) == 1));
        // Reading the likes clears the count on the tab.
        assertTrue(waitFor(() -> main.mTvInfoNotice.getVisibility() != View.VISIBLE));

        notices.mVp2Notice.setCurrentItem(1);
        assertTrue(waitFor(() -> rows(page(notices, NoticeCommentFragment.class)) == 1));
    }

    /** A like of a topic and a comment notice that come without their topic's detail still get a row each. */
    @Test
    public void noticesWithoutTopicDetailGetRows() throws Exception {
        anotherUserLikesAndRepliesToMyComment("bare-other", "bare-me");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MSG);
        NoticeFragment notices = (NoticeFragment) main.tabFragments[MainActivity.TAB_MSG];
        assertTrue(waitFor(() -> rows(page(notices, NoticeLikeFragment.class)) == 1));
        bindWithoutTopic(page(notices, NoticeLikeFragment.class), "topic");
        notices.mVp2Notice.setCurrentItem(1);
        assertTrue(waitFor(() -> rows(page(notices, NoticeCommentFragment.class)) == 1));
        bindWithoutTopic(page(notices, NoticeCommentFragment.class), "comment");
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void bindWithoutTopic(BaseNoticeFragment<?> page, String scope) {
        BaseQuickAdapter adapter = page.recyclerviewAdapter;
        InfoNoticeResponse.CommentBean notice = new InfoNoticeResponse.CommentBean();
        notice.scopeType = scope;
        notice.fromUserList = ((InfoNoticeResponse.CommentBean) adapter.getData().get(0)).fromUserList;
        adapter.addData(notice);
        RecyclerView.ViewHolder row = adapter.createViewHolder(page.rcvBaseNotice, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals(2, adapter.getData().size());
    }
}
