package com.prisanex.background.hd._4d;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;
import com.prisanex.background.hd._4d.ui.activity.ScenesSelectActivity;
import com.prisanex.background.hd._4d.ui.fragment.AbsSelectMaterialFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import app.data.WallpaperRepository;
import backend.BackendServer;

/** DIY 4D builds a wallpaper from a scene, a background and an element and saves it among the works. */
@RunWith(RobolectricTestRunner.class)
public class Diy4DTest {

    @Test
    public void sceneBackgroundAndElementAreSavedAmongTheWorks() throws Exception {
        BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the works folder lies on it
        ScenesSelectActivity scenes = Robolectric.buildActivity(ScenesSelectActivity.class).setup().get();
        RecyclerView sceneList = scenes.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> item(sceneList, 0) != null));
        item(sceneList, 0).performClick();
        Intent editor = shadowOf(scenes).getNextStartedActivity();
        assertEquals(DIY4DActivity.class.getName(), editor.getComponent().getClassName());

        ActivityController<DIY4DActivity> controller = Robolectric.buildActivity(DIY4DActivity.class, editor).setup();
        DIY4DActivity diy = controller.get();
        pickFirst(diy);
        assertTrue(waitFor(() -> diy.mImageEditView.getBitmapSize() == 1));
        // The add button after the background opens the scene's elements.
        assertTrue(waitFor(() -> item(diy.recyclerView, 1) != null));
        item(diy.recyclerView, 1).findViewById(R.id.iv_image).performClick();
        pickFirst(diy);
        assertTrue(waitFor(() -> diy.mImageEditView.getBitmapSize() == 2));

        Thread.sleep(450); // the activity drops a click within 400 ms of the last one
        diy.findViewById(R.id.tv_done_out).performClick();
        assertTrue(waitFor(() -> WallpaperRepository.getInstance().queryPage(0, 18).size() == 1));
        controller.pause(); // leaving the screen, as the system does: its editor stops tracking tilt
    }

    /** Picks the first picture of the picker on screen and goes on with "next". */
    private static void pickFirst(DIY4DActivity diy) throws InterruptedException {
        assertTrue(waitFor(() -> picker(diy) != null && item(picker(diy).mRecycleList, 0) != null));
        item(picker(diy).mRecycleList, 0).performClick();
        idle();
        Thread.sleep(450);
        diy.findViewById(R.id.tv_edit).performClick();
        idle();
    }

    private static AbsSelectMaterialFragment picker(DIY4DActivity diy) {
        for (androidx.fragment.app.Fragment fragment : diy.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AbsSelectMaterialFragment && fragment.isVisible()) {
                return (AbsSelectMaterialFragment) fragment;
            }
        }
        return null;
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

}
