package com.prisanex.background.hd.discover;

import static com.prisanex.background.hd.discover.DiscoverTesting.signedIn;
import static com.prisanex.background.hd.discover.DiscoverTesting.videosPlayable;
import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.player.core.PlaybackSpeed;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.discover.model.event.DramaFollowsEvent;
import com.prisanex.background.hd.discover.ui.activity.AnimeHistoryActivity;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.activity.DramasFollowedActivity;
import com.prisanex.background.hd.discover.ui.activity.WishListActivity;
import com.prisanex.background.hd.discover.ui.adapter.AnimeHistoryAdapter;
import com.prisanex.background.hd.discover.ui.adapter.DramaFollowedAdapter;
import com.prisanex.background.hd.discover.ui.adapter2.SpeedAdapter;
import com.prisanex.background.hd.discover.ui.fragment.AnimeFragment;
import com.prisanex.background.hd.discover.ui.fragment.AnimeVotingFragment;
import com.prisanex.background.hd.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.data.bean.UserInfo;

/**
 * The find tab lists the stand-in's channels, an episode plays in AnimePlayActivity at a
 * chosen speed, and a followed, watched drama shows in the followed and history lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

    /** Opens the find tab and, from its header, the play screen of the first drama. */
    private static AnimePlayActivity openFirstDrama() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_FIND);
        AnimeFragment find = (AnimeFragment) main.tabFragments[MainActivity.TAB_FIND];
        assertTrue(waitFor(() -> find.tabLayoutDrama != null && find.tabLayoutDrama.getTabCount() == 3));
        assertEquals("Channel 1", String.valueOf(find.tabLayoutDrama.getTabAt(0).getText()));
        assertEquals("Anime 1", find.tvDramaTitle.getText().toString());
        videosPlayable();
        find.ivThumbBig.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(AnimePlayActivity.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(AnimePlayActivity.class, play).setup().get();
    }

    @Test
    public void findTabListsChannelsAndAnEpisodePlaysAtAChosenSpeed() throws Exception {
        signedIn("discover-viewer");
        AnimePlayActivity play = openFirstDrama();
        assertTrue(waitFor(() -> play.videoPlayer.getCurrentPlayState() == 6004));
        // The speed panel of the player's controls: picking 2x speeds the player up.
        play.mediaController.speedText.performClick();
        ListView speeds = play.mediaController.speedListView;
        List<PlaybackSpeed> choices = ((SpeedAdapter) speeds.getAdapter()).items;
        int doubled = choices.indexOf(PlaybackSpeed.DOUBLE_SPEED);
        speeds.performItemClick(speeds.getAdapter().getView(doubled, null, speeds), doubled, doubled);
        assertEquals(2.0f, play.videoPlayer.getSpeed(), 0f);
    }

    @Test
    public void followedAndWatchedDramaShowInTheirLists() throws Exception {
        signedIn("discover-follower");
        AnimePlayActivity play = openFirstDrama();
        assertTrue(waitFor(() -> play.videoPlayer.getCurrentPlayState() == 6004));
        assertTrue(waitFor(() -> play.findViewById(R.id.tv_follow) != null && play.findViewById(R.id.tv_follow).isShown()));
        play.findViewById(R.id.tv_follow).performClick();
        assertTrue(waitFor(() -> play.findViewById(R.id.tv_follow).isSelected()));

        DramasFollowedActivity followed = Robolectric.buildActivity(DramasFollowedActivity.class).setup().get();
        assertTrue(waitFor(() -> followed.mRecyclerView.getAdapter() != null
                && !((DramaFollowedAdapter) followed.mRecyclerView.getAdapter()).getData().isEmpty()));
        List<WallPaperBean> dramas = ((DramaFollowedAdapter) followed.mRecyclerView.getAdapter()).getData();
        assertEquals("a1", dramas.get(0).uid);

        AnimeHistoryActivity history = Robolectric.buildActivity(AnimeHistoryActivity.class).setup().get();
        assertTrue(waitFor(() -> history.mRecyclerAmimeList.getAdapter() != null
                && !((AnimeHistoryAdapter) history.mRecyclerAmimeList.getAdapter()).getData().isEmpty()));
        assertEquals("a1", ((AnimeHistoryAdapter) history.mRecyclerAmimeList.getAdapter()).getData().get(0).uid);
    }

    /** Unfollow events are gathered while the list is hidden and drop their rows when it shows again. */
    @Test
    public void anUnfollowElsewhereDropsTheRowOnReturn() throws Exception {
        UserInfo user = signedIn("discover-unfollower");
        DiscoverTesting.post("api/anime/follow", user, "{\"dramaId\":\"a1\",\"status\":\"2\"}");
        DiscoverTesting.post("api/anime/follow", user, "{\"dramaId\":\"a2\",\"status\":\"2\"}");
        ActivityController<DramasFollowedActivity> controller = Robolectric.buildActivity(DramasFollowedActivity.class).setup();
        DramasFollowedActivity followed = controller.get();
        assertTrue(waitFor(() -> followed.mRecyclerView.getAdapter() != null
                && ((DramaFollowedAdapter) followed.mRecyclerView.getAdapter()).getData().size() == 2));
        controller.pause();
        // a2 is unfollowed; a1 is unfollowed and followed again, and only its latest event counts.
        EventBus.getDefault().post(new DramaFollowsEvent("a2", false));
        EventBus.getDefault().post(new DramaFollowsEvent("a1", false));
        EventBus.getDefault().post(new DramaFollowsEvent("a1", true));
        controller.resume();
        List<WallPaperBean> left = ((DramaFollowedAdapter) followed.mRecyclerView.getAdapter()).getData();
        assertEquals(1, left.size());
        assertEquals("a1", left.get(0).uid);
    }

    /** The vote ranking's first three rows show the first, second and third place icons. */
    @Test
    public void voteRankingShowsEachPlacesIcon() throws Exception {
        signedIn("discover-voter");
        WishListActivity wishes = Robolectric.buildActivity(WishListActivity.class).setup().get();
        AnimeVotingFragment voting = null;
        for (Fragment fragment : wishes.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AnimeVotingFragment) {
                voting = (AnimeVotingFragment) fragment;
            }
        }
        RecyclerView ranking = voting.recyclerVoteList;
        assertTrue(waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() >= 3));
        ranking.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ranking.layout(0, 0, 1080, 1920);
        int[] icons = {R.drawable.rank_one, R.drawable.rank_two, R.drawable.rank_three};
        for (int place = 0; place < icons.length; place++) {
            ImageView icon = ranking.findViewHolderForAdapterPosition(place).itemView.findViewById(R.id.iv_rank_icon);
            assertEquals(RuntimeEnvironment.getApplication().getDrawable(icons[place]).getConstantState(),
                    icon.getDrawable().getConstantState());
        }
    }
}
