package com.prisanex.background.hd.module;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.search.fragment.CateGoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A category opens on its wallpapers; a failed load shows the retry page, whose button asks again. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private static CategoryDetailActivity open(String typeCode) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CategoryDetailActivity.startActivity(host, typeCode, "image", "City");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
    }

    private static int listed(CategoryDetailActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CateGoryFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rv_detail_content);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void categoryListsItsWallpapers() throws Exception {
        BackendServer.start();
        CategoryDetailActivity activity = open("city");
        assertTrue(waitFor(() -> listed(activity) > 0));
    }

    @Test
    public void failedLoadShowsRetryAndRetryAsksAgain() throws Exception {
        BackendServer.start();
        System.setProperty("backend.url", "http://127.0.0.1:1/");  // nothing answers there
        try {
            CategoryDetailActivity activity = open("city");
            assertTrue(waitFor(() -> activity.findViewById(R.id.tv_retry) != null && activity.findViewById(R.id.tv_retry).isShown()));
            View retry = activity.findViewById(R.id.tv_retry);
            retry.performClick();
            assertFalse(retry.isShown());  // hidden while the new request runs
            assertTrue(waitFor(retry::isShown));
        } finally {
            BackendServer.start();  // points the app at the stand-in again
        }
    }
}
