package com.prisanex.background.hd.usercenter;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.WallPaper;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.setting.activity.FragmentWrapActivity;
import com.prisanex.background.hd.setting.fragment.AbsTabFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.FavouriteManager;
import app.data.HistoryManager;

/** The mine tab opens the favourites and the history made in the app. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /** Before the app's clients are built, so that they talk to the stand-in. */
    @BeforeClass
    public static void backend() {
        backend.BackendServer.start();
    }

    private static int rows(FragmentManager fm) {
        int rows = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AbsTabFragment && ((AbsTabFragment<?>) f).mAdapter != null) {
                rows += ((AbsTabFragment<?>) f).mAdapter.getData().size();
            }
            rows += rows(f.getChildFragmentManager());
        }
        return rows;
    }

    /** Whether a list that has rows still shows its empty page beside them. */
    private static boolean emptyBesideRows(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AbsTabFragment && ((AbsTabFragment<?>) f).mAdapter != null
                    && !((AbsTabFragment<?>) f).mAdapter.getData().isEmpty()
                    && ((AbsTabFragment<?>) f).mRlEmptyPage.getVisibility() == View.VISIBLE
                    || emptyBesideRows(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    private static int open(MainActivity main, int rowId, int type) throws InterruptedException {
        Fragment mine = main.tabFragments[MainActivity.TAB_MINE];
        View row = mine.getView().findViewById(rowId);
        assertTrue(waitFor(() -> row.getHeight() > 0));  // the row takes room on the mine tab
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type, next.getIntExtra(FragmentWrapActivity.KEY_CONTAINER_TYPE, -1));
        FragmentWrapActivity page = Robolectric.buildActivity(FragmentWrapActivity.class, next).setup().get();
        waitFor(() -> rows(page.getSupportFragmentManager()) > 0);
        assertFalse(emptyBesideRows(page.getSupportFragmentManager()));
        return rows(page.getSupportFragmentManager());
    }

    @Test
    public void favouritesAndHistoryShow() throws Exception {
        UserSession.signIn();
        WallPaperBean bean = new WallPaperBean();
        bean.uid = "w1";
        bean.kind = "image";
        bean.wallpaper = new WallPaper();
        bean.wallpaper.image = new Image();
        bean.wallpaper.image.url = backend.BackendServer.start() + "img/w1.png";
        FavouriteManager.getInstance().syncCollection(bean, 0, false, null);
        HistoryManager.getInstance().save(HistoryManager.toRecord(bean));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_MINE);
        waitFor(() -> main.tabFragments[MainActivity.TAB_MINE].getView() != null);
        assertTrue(open(main, R.id.rl_collect, FragmentWrapActivity.TYPE_COLLECT) > 0);
        Thread.sleep(500);  // the mine tab takes one tap in 500 ms of the real clock
        assertTrue(open(main, R.id.rl_history, FragmentWrapActivity.TYPE_HISTORY) > 0);
    }
}
