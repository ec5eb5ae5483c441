package com.prisanex.background.hd._4d;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.data.WallpaperRepository;
import app.storage.prefs.ImageLoader2;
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

    /** A picked photo that the editor loads at screen size is still loaded at full size when the work is saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the photo at its own size
    public void screenSizedPhotoLeavesTheFullSizeLoad() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(photo);
        Bitmap[] loaded = new Bitmap[3];
        new Thread(() -> { // the loader blocks, so it runs off the main thread as in the editor
            loaded[0] = ImageLoader2.getInstance().loadBitmapResized(uri, 40, 30, true);
            loaded[1] = ImageLoader2.getInstance().loadBitmapOnce(uri);
            loaded[2] = ImageLoader2.getInstance().loadBitmapResized(uri, 40, 30, true);
        }).start();
        assertTrue(waitFor(() -> loaded[2] != null));
        assertEquals(40, loaded[0].getWidth());
        assertEquals(400, loaded[1].getWidth());
        assertEquals(40, loaded[2].getWidth());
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
