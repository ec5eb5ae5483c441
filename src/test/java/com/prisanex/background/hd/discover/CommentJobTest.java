package com.prisanex.background.hd.discover;

import static com.prisanex.background.hd.discover.DiscoverTesting.post;
import static com.prisanex.background.hd.discover.DiscoverTesting.signedIn;
import static com.prisanex.background.hd.discover.DiscoverTesting.videosPlayable;
import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.CommentList;
import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;
import com.prisanex.background.hd._4d.ui.dialog.CommentRecycleAdapter;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.fragment.CommentContainerFragment;
import com.prisanex.background.hd.notice.activity.PureCommentActivity;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.CommentFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.ReplyFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.TopicListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.data.bean.UserInfo;

/**
 * On a drama's comment page a posted comment shows in the list and at the stand-in, a like
 * counts, and an empty comment is not sent; a reply notice's thread takes a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private static CommentFragment comments(AnimePlayActivity play) {
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentContainerFragment) {
                Fragment inner = fragment.getChildFragmentManager().findFragmentByTag(CommentFragment.TAG);
                if (inner instanceof CommentFragment && inner.getView() != null) {
                    return (CommentFragment) inner;
                }
            }
        }
        return null;
    }

    /** The play screen of a drama with its comment page loaded. */
    private static CommentFragment openComments(String dramaId) throws Exception {
        videosPlayable();
        AnimePlayActivity.launch(RuntimeEnvironment.getApplication(), dramaId, "anime", "short_video_group", "Drama", "",
                0, "", "", 0, "", 3, 0, 3, null, "", "");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AnimePlayActivity play = Robolectric.buildActivity(AnimePlayActivity.class, started).setup().get();
        play.viewPager.setCurrentItem(1);
        // Loaded: the page's first load (400 ms after it starts) has come back and hid the loading view (10003);
        // a comment sent before that would go from the rows the load puts in place.
        assertTrue(waitFor(() -> comments(play) != null && comments(play).commentRecycleAdapter != null
                && comments(play).loadingComment.state == 10003));
        return comments(play);
    }

    /** Types text into the comment input and taps send; returns the dialog. */
    private static CommentInputDialog send(BaseCommentFragment<?> page, String text) throws Exception {
        page.getView().findViewById(R.id.rl_input).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog));
        CommentInputDialog input = (CommentInputDialog) ShadowDialog.getLatestDialog();
        // The user types before tapping send: the looper runs on, and ButterKnife's click debounce lets the next tap in.
        shadowOf(Looper.getMainLooper()).idle();
        input.mEditInput.setText(text);
        input.tvSend.performClick();
        return input;
    }

    @Test
    public void postedCommentShowsAndALikeCounts() throws Exception {
        UserInfo author = signedIn("comment-author");
        CommentFragment page = openComments("a2");
        send(page, "Nice drama");
        CommentRecycleAdapter adapter = (CommentRecycleAdapter) page.commentRecycleAdapter;
        assertTrue(waitFor(() -> !adapter.getData().isEmpty()));
        assertEquals("Nice drama", ((ListBean) adapter.getData().get(0)).comment);
        JsonObject atStandIn = post("api/comment/list", author, "{\"wuid\":\"a2\"}");
        assertEquals("Nice drama", atStandIn.getAsJsonObject("data").getAsJsonArray("list").get(0)
                .getAsJsonObject().get("comment").getAsString());

        page.recycleComment.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recycleComment.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = page.recycleComment.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount());
        row.itemView.findViewById(R.id.like_ll).performClick();
        ListBean liked = (ListBean) adapter.getData().get(0);
        assertTrue(waitFor(() -> liked.like));
        assertEquals(1, liked.likeCount);
    }

    /** A reply notice opens the replied comment's thread, where a reply posted joins it; its close takes the thread away. */
    @Test
    public void aReplyJoinsTheThreadTheNoticeOpens() throws Exception {
        UserInfo other = signedIn("comment-replier");
        UserInfo me = signedIn("comment-starter");
        String id = post("api/comment/publish", me, "{\"wuid\":\"a1\",\"content\":\"Mine\"}").getAsJsonObject("data").get("id").getAsString();
        post("api/comment/publish", other, "{\"wuid\":\"a1\",\"parentId\":\"" + id + "\",\"content\":\"A reply\"}");
        PureCommentActivity.launchByNotice(RuntimeEnvironment.getApplication(), "a1", id);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PureCommentActivity thread = Robolectric.buildActivity(PureCommentActivity.class, started).setup().get();
        ReplyFragment replies = (ReplyFragment) thread.getSupportFragmentManager().findFragmentByTag(ReplyFragment.TAG);
        assertTrue(waitFor(() -> replies.headerListBean != null && replies.commentRecycleAdapter.getData().size() == 1));
        assertEquals("Mine", replies.headerListBean.comment);
        send(replies, "Thanks");
        assertTrue(waitFor(() -> replies.commentRecycleAdapter.getData().size() == 2));
        JsonObject atStandIn = post("api/comment/list", me, "{\"type\":\"3\",\"topicId\":\"" + id + "\"}");
        assertEquals("Thanks", atStandIn.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("comment").getAsString());
        Thread.sleep(500);  // the page takes one tap in 500 ms of the real clock
        replies.getView().findViewById(R.id.iv_close).performClick();
        assertTrue(waitFor(() -> !replies.isAdded()));
    }

    /** A server page with no "list" (the last page; a thread named by its comment alone) leaves the rows in place. */
    @Test
    public void aPageWithoutAListKeepsThePage() throws Exception {
        CommentFragment page = openComments("a1");
        CommentList more = new CommentList();
        more.data = new CommentList.DataBean();
        page.onTopicAndCommentListGet(true, true, more, "");
        CommentList named = new CommentList();
        named.data = new CommentList.DataBean();
        named.data.objMap = new HashMap<>();
        ListBean comment = new ListBean();
        comment.id = "c1";
        named.data.objMap.put("c1", comment);
        page.onTopicAndCommentListGet(false, true, named, "c1");
        assertEquals(1, page.commentRecycleAdapter.getData().size());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        UserInfo author = signedIn("comment-silent");
        CommentFragment page = openComments("a3");
        CommentInputDialog input = send(page, "");
        // Nothing was sent: the send button stays and no progress shows.
        assertEquals(View.VISIBLE, input.tvSend.getVisibility());
        assertEquals(View.INVISIBLE, input.progressSend.getVisibility());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject atStandIn = post("api/comment/list", author, "{\"wuid\":\"a3\"}");
        assertEquals(0, atStandIn.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    /** The wish wall's topic list hands its count to the tab after the screen is recreated (as on a rotation). */
    @Test
    public void wishTopicCountShowsAfterRecreate() throws Exception {
        signedIn("comment-wisher");
        ActivityController<WishListActivity> controller = Robolectric.buildActivity(WishListActivity.class).setup();
        WishListActivity recreated = controller.recreate().get();
        wishTopics(recreated).onCommentCountGet(2);
        TextView count = recreated.mTabWish.getTabAt(1).getCustomView().findViewById(R.id.tv_commend);
        assertEquals("2", count.getText().toString());
    }

    /** A wish posted to the wall shows in the wish list as a row with its title and text. */
    @Test
    public void aPostedWishShowsOnTheWishWall() throws Exception {
        UserInfo me = signedIn("comment-wish-poster");
        post("api/comment/publish", me, "{\"wuid\":\"forum_topic_type:wish_wall\",\"title\":\"Mecha\",\"content\":\"More mecha, please\"}");
        WishListActivity wishes = Robolectric.buildActivity(WishListActivity.class).setup().get();
        wishes.rtlViewPager.setCurrentItem(1);
        RecyclerView rows = wishTopics(wishes).recycleComment;
        assertTrue(waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mecha", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("More mecha, please", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The wish wall's topic list, a child of its comment container. */
    private static TopicListFragment wishTopics(WishListActivity wishes) {
        TopicListFragment topics = null;
        for (Fragment fragment : wishes.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommentContainerFragment) {
                topics = (TopicListFragment) fragment.getChildFragmentManager().findFragmentByTag(TopicListFragment.TAG);
            }
        }
        return topics;
    }
}
