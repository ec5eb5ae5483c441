package com.prisanex.background.hd.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.fragment.Wallpaper4DFragment;
import com.prisanex.background.hd.discover.ui.fragment.AnimeFragment;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.notice.fragment.NoticeFragment;
import com.prisanex.background.hd.usercenter.ui.fragment.UserAccountFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import e.a0.a.a.k.model.LabelCount;

/** The main screen's five tabs each show their page; the messages tab shows the pushed unread count. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void tap(MainActivity activity, int id) throws InterruptedException {
        // The screen takes one click per 400 ms of the wall clock (BaseActivity2), which Robolectric doesn't fake.
        Thread.sleep(410);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void eachTabShowsItsPage() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.tabFragments[MainActivity.TAB_HOME] instanceof HomePageFragment);
        tap(activity, R.id.ll_main_4d);
        assertTrue(activity.tabFragments[MainActivity.TAB_4D] instanceof Wallpaper4DFragment);
        tap(activity, R.id.rl_main_find);
        assertTrue(activity.tabFragments[MainActivity.TAB_FIND] instanceof AnimeFragment);
        tap(activity, R.id.rl_main_msg);
        assertTrue(activity.tabFragments[MainActivity.TAB_MSG] instanceof NoticeFragment);
        tap(activity, R.id.ll_main_mine);
        assertTrue(activity.tabFragments[MainActivity.TAB_MINE] instanceof UserAccountFragment);
        assertTrue(activity.tabFragments[MainActivity.TAB_MINE].isVisible());
        assertTrue(activity.tabFragments[MainActivity.TAB_4D].isHidden());
        tap(activity, R.id.ll_main_home);
        assertTrue(activity.tabFragments[MainActivity.TAB_HOME].isVisible());
    }

    @Test
    public void openActionSelectsTabUntilThePageUsesIt() {
        MainActivity.launch2Open4DWall(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        assertEquals(MainActivity.TAB_4D, activity.currentTab);
        assertEquals(MainActivity.ACTON_OPEN_4D_WALL, activity.getTempOpenAction());
        activity.onTempOpenActionFinish();
        assertEquals(null, activity.getTempOpenAction());
    }

    @Test
    public void pushedUnreadCountsShowSummedAndCapped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new LabelCount("201", 2));
        EventBus.getDefault().post(new LabelCount("202", 1));
        assertEquals("3", activity.mTvInfoNotice.getText().toString());
        EventBus.getDefault().post(new LabelCount("202", 150));
        assertEquals("99+", activity.mTvInfoNotice.getText().toString());
        activity.setNoticeCount(0);
        assertEquals(View.GONE, activity.mTvInfoNotice.getVisibility());
    }
}
