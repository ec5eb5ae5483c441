package com.prisanex.background.hd.home;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.home.fragment.HomePageFragment;
import com.prisanex.background.hd.home.fragment.ImageWallpaperFragment;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter;
import com.prisanex.background.hd.main.widget.LiveRecyclerView;
import com.prisanex.background.hd.module.DIYWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The home feed fills from the backend, a section's "more" opens it under its name, its channel pages load further
 * pages, and a retry after a network error fills it. A live list hands its scroll on to a scrolling parent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static ImageWallpaperFragment feed(MainActivity activity) {
        HomePageFragment home = (HomePageFragment) activity.tabFragments[MainActivity.TAB_HOME];
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ImageWallpaperFragment && fragment.getView() != null) {
                return (ImageWallpaperFragment) fragment;
            }
        }
        return null;
    }

    private static int rows(MainActivity activity) {
        ImageWallpaperFragment feed = feed(activity);
        RecyclerView.Adapter<?> adapter = feed == null ? null : feed.rcvHome.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static LuckMainRecyclerViewAdapter.TitleMoreViewHolder title(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof LuckMainRecyclerViewAdapter.TitleMoreViewHolder
                    && name.contentEquals(((LuckMainRecyclerViewAdapter.TitleMoreViewHolder) holder).titleText.getText())) {
                return (LuckMainRecyclerViewAdapter.TitleMoreViewHolder) holder;
            }
        }
        return null;
    }

    @Test
    public void feedFillsAndChannelPagesLoadOn() throws Exception {
        BackendServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> rows(activity) > 0));
        RecyclerView list = feed(activity).rcvHome;
        LuckMainRecyclerViewAdapter adapter = (LuckMainRecyclerViewAdapter) list.getAdapter();
        // A section's "more" opens its screen under the section's name.
        assertTrue(waitFor(() -> title(list, "Categories") != null));
        title(list, "Categories").moreText.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(DIYWallpaperActivity.class.getName(), more.getComponent().getClassName());
        DIYWallpaperActivity section = Robolectric.buildActivity(DIYWallpaperActivity.class, more).setup().get();
        assertTrue(waitFor(() -> "Categories".contentEquals(section.tvTitle.getText())));

        list.scrollToPosition(adapter.getItemCount() - 1);
        // The channel pages at the end load their first page; scrolled to its end, a page loads the next.
        assertTrue(waitFor(() -> adapter.getCurrentBottomRecycleView() != null
                && adapter.getCurrentBottomRecycleView().getAdapter().getItemCount() > 1));
        RecyclerView page = adapter.getCurrentBottomRecycleView();
        int first = page.getAdapter().getItemCount();
        page.smoothScrollToPosition(first - 1);
        assertTrue(waitFor(() -> page.getAdapter().getItemCount() > first));
    }

    @Test
    public void retryAfterNetworkErrorFillsTheFeed() throws Exception {
        BackendServer.start();
        BackendServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> feed(activity) != null && feed(activity).getView().findViewById(R.id.tv_retry) != null
                && feed(activity).getView().findViewById(R.id.tv_retry).isShown()));
        BackendServer.start();
        feed(activity).getView().findViewById(R.id.tv_retry).performClick();
        assertTrue(waitFor(() -> rows(activity) > 0));
        View retry = feed(activity).getView().findViewById(R.id.tv_retry);
        assertTrue(!retry.isShown());
    }

    @Test
    public void liveListPassesItsScrollToAScrollingParent() {
        NestedScrollView parent = new NestedScrollView(RuntimeEnvironment.getApplication());
        LiveRecyclerView list = new LiveRecyclerView(RuntimeEnvironment.getApplication());
        parent.addView(list);
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL));
    }
}
