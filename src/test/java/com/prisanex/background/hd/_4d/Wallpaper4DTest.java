package com.prisanex.background.hd._4d;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.activity.Wallpaper4DPreviewListActivity;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.ui.dialog.Share4Dialog;
import com.prisanex.background.hd._4d.ui.fragment.Featured4DWallFragment;
import com.prisanex.background.hd._4d.ui.fragment.Wallpaper4DFragment;
import com.prisanex.background.hd._4d.wallpaper.Wallpaper4DService2;
import com.prisanex.background.hd.main.MainActivity;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.testing.ShadowWallpaperManager35;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.storage.prefs.WallpaperUtils;
import app.video.ffmpeg.ReverseVideoTask;
import app.wallpaper.render.Wallpaper4DRenderer;
import app.wallpaper.tilt.GyroParallaxTracker;
import backend.BackendServer;

/** A wallpaper of the 4D tab opens in preview, "set" hands it to Wallpaper4DService2, which draws its layers and moves them with tilt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManager35.class)
public class Wallpaper4DTest {
    private static final String MODEL = "{\"type\":1,\"version\":1,\"layers\":["
            + "{\"layerType\":1,\"pic\":\"bg\",\"offset\":\"60_60_60_60\"},"
            + "{\"layerType\":2,\"pic\":\"fg\",\"widthScale\":1,\"locationType\":1,\"translateXDP\":10,"
            + "\"translateYDP\":10,\"rotateSensitivity\":0.5}]}";

    private SensorManager sensors;
    private Sensor gyro;
    private Wallpaper4DService2.WallpaperEngine engine;
    private ActivityController<Wallpaper4DPreviewListActivity> previewScreen;
    private final SurfaceHolder holder = new CanvasHolder();

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
    }

    @After
    public void tearDown() {
        if (previewScreen != null) {
            previewScreen.pause();  // leaving the preview, as the system does: its pages stop tracking tilt
        }
        if (engine != null) {
            engine.onVisibilityChanged(false);
            engine.onSurfaceDestroyed(holder);
        }
    }

    @Test
    public void fourDTabWallpaperIsSetAndMovesWithTilt() throws Exception {
        Wallpaper4DPreviewListActivity preview = openPreview();
        page(preview).mIvSetAs.performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        ComponentName service = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(Wallpaper4DService2.class.getName(), service.getClassName());

        showWallpaper();
        Wallpaper4DRenderer renderer = engine.renderer;
        assertTrue(renderer.layerBitmaps.size() > 1);
        tilt(1_000_000_000L, 8f);
        tilt(1_100_000_000L, 8f);
        assertTrue(renderer.offsetX > 0);
        // The next zoom frame shifts the background left by the tilt.
        assertTrue(waitFor(() -> backgroundShift(renderer) < -1f));
    }

    @Test
    public void hiddenWallpaperStopsListeningToTilt() throws Exception {
        WallpaperUtils.startWallpaper4D(RuntimeEnvironment.getApplication(), layers(), MODEL);
        showWallpaper();
        assertTrue(shadowOf(sensors).hasListener(GyroParallaxTracker.SingletonHolder.instance));
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensors).hasListener(GyroParallaxTracker.SingletonHolder.instance));
        tilt(1_000_000_000L, 2f);
        tilt(1_100_000_000L, 2f);
        assertEquals(0d, engine.renderer.offsetX, 0d);
    }

    @Test
    public void tiltIsClampedAtAQuarterTurn() throws Exception {
        WallpaperUtils.startWallpaper4D(RuntimeEnvironment.getApplication(), layers(), MODEL);
        showWallpaper();
        tilt(1_000_000_000L, 50f);
        tilt(2_000_000_000L, 50f);
        assertEquals(Math.PI / 2, engine.renderer.getY(), 1e-9);
        assertEquals(1d, engine.renderer.offsetX, 1e-6);
    }

    /** With the chooser's preview engine and the home screen's engine both live, the earlier one gets its layers too. */
    @Test
    public void eachLiveEngineLoadsTheLayers() throws Exception {
        WallpaperUtils.startWallpaper4D(RuntimeEnvironment.getApplication(), layers(), MODEL);
        Wallpaper4DService2 service = Robolectric.buildService(Wallpaper4DService2.class).create().get();
        Wallpaper4DService2.WallpaperEngine preview = (Wallpaper4DService2.WallpaperEngine) service.onCreateEngine();
        engine = (Wallpaper4DService2.WallpaperEngine) service.onCreateEngine();
        preview.onCreate(holder);
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        preview.onSurfaceCreated(holder);
        try {
            assertTrue(waitFor(() -> engine.layers != null));
            assertTrue(waitFor(() -> preview.layers != null));
        } finally {
            preview.onSurfaceDestroyed(holder);
        }
    }

    /** The preview's share sheet: each target reaches its own branch of the sheet's click handler. */
    @Test
    public void shareSheetTargetsReachTheirBranches() throws Exception {
        Wallpaper4DPreviewListActivity preview = openPreview();
        Wallpaper4DViewHolder page = page(preview);
        List<Integer> actions = new ArrayList<>();
        Share4Dialog sheet = openSheet(page, actions);
        sheet.findViewById(R.id.ll_share_instagram).performClick();
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(page.itemView.getContext().getString(R.string.need_install_ins), toast.getText().toString());
        assertTrue(sheet.isShowing());
        for (int target : new int[]{R.id.llReport, R.id.ll_share_album, R.id.ll_share_system, R.id.tv_share_cancel}) {
            sheet = openSheet(page, actions);
            sheet.findViewById(target).performClick();
            assertFalse(sheet.isShowing());
            if (target == R.id.llReport) {
                // the preview's report asks a guest to sign in first
                ShadowActivity.IntentForResult login = shadowOf(preview).getNextStartedActivityForResult();
                assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
                assertEquals(901, login.requestCode);
            }
        }
        assertEquals(Arrays.asList(60007, 60005), actions);
    }

    /** Below Q the preview reverses the recorded clip with ffmpeg before sharing it; here ffmpeg takes two seconds. */
    @Test
    public void slowReverseLeavesItsClip() throws Throwable {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File ffmpeg = new File(dir, "libffmpeg.so");
        Files.write(ffmpeg.toPath(), "#!/bin/sh\nsleep 2\nfor out; do :; done\necho clip > \"$out\"\n".getBytes());
        assertTrue(ffmpeg.setExecutable(true));
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = dir.getPath();
        String out = new File(dir, "4d_1_reverse.mp4").getPath();
        assertEquals(true, new ReverseVideoTask(out, null, new File(dir, "4d_1.mp4").getPath(), 30, false, null).doInBackground());
    }

    /** From the app's start: the first wallpaper of the 4D tab, open in the preview with its layers loaded. */
    private Wallpaper4DPreviewListActivity openPreview() throws Exception {
        BackendServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(MainActivity.TAB_4D);
        Wallpaper4DFragment tab = (Wallpaper4DFragment) main.tabFragments[MainActivity.TAB_4D];
        tab.viewPager24D.setCurrentItem(1, false);
        assertTrue(waitFor(() -> wall(tab) != null && item(wall(tab).mRecycle4DWall, 0) != null));
        item(wall(tab).mRecycle4DWall, 0).performClick();

        Intent previewIntent = shadowOf(main).getNextStartedActivity();
        previewScreen = Robolectric.buildActivity(Wallpaper4DPreviewListActivity.class, previewIntent).setup();
        Wallpaper4DPreviewListActivity preview = previewScreen.get();
        assertTrue(waitFor(() -> page(preview) != null && page(preview).thumbLoaded));
        return preview;
    }

    /** Taps share on the page; the sheet's share actions are noted in actions, then run as the page set them. */
    private static Share4Dialog openSheet(Wallpaper4DViewHolder page, List<Integer> actions) throws InterruptedException {
        Thread.sleep(510);  // the share button takes one tap in 500 ms of the real clock
        shadowOf(Looper.getMainLooper()).idle();
        page.mLlShare.performClick();
        Share4Dialog sheet = (Share4Dialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        Share4Dialog.ShareActionListener share = sheet.shareListener;
        sheet.shareListener = (type, dialog) -> {
            actions.add(type);
            share.onAction(type, dialog);
        };
        return sheet;
    }

    private static Featured4DWallFragment wall(Wallpaper4DFragment tab) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof Featured4DWallFragment && fragment.getView() != null) {
                return (Featured4DWallFragment) fragment;
            }
        }
        return null;
    }

    private static Wallpaper4DViewHolder page(Wallpaper4DPreviewListActivity preview) {
        RecyclerView.ViewHolder holder = preview.mRecycleList.findViewHolderForAdapterPosition(0);
        return holder instanceof Wallpaper4DViewHolder ? (Wallpaper4DViewHolder) holder : null;
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void showWallpaper() throws InterruptedException {
        Wallpaper4DService2 service = Robolectric.buildService(Wallpaper4DService2.class).create().get();
        engine = (Wallpaper4DService2.WallpaperEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        assertTrue(waitFor(() -> engine.layers != null));
        engine.onVisibilityChanged(true);
    }

    /** A gyroscope reading turning the phone about its y axis at rate rad/s. */
    private void tilt(long timestampNanos, float rate) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyro).setValues(new float[]{0f, rate, 0f}).setTimestamp(timestampNanos).build());
    }

    /** How far the background's left edge lies from where it sits with no tilt at the current zoom. */
    private static float backgroundShift(Wallpaper4DRenderer renderer) {
        float[] m = new float[9];
        renderer.layerMatrices[0].getValues(m);
        return m[2] + renderer.marginX * m[0] - renderer.viewWidth / 2f * (1 - m[0]);
    }

    private static List<String> layers() throws Exception {
        return Arrays.asList(png("bg.png", 1440, 2560, Color.BLUE), png("fg.png", 200, 200, Color.RED));
    }

    private static String png(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The wallpaper's surface: a valid surface whose canvas draws into a bitmap. */
    private static final class CanvasHolder implements SurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));
        private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

        @Override public Surface getSurface() { return surface; }
        @Override public boolean isCreating() { return false; }
        @Override public Canvas lockCanvas() { return new Canvas(frame); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, frame.getWidth(), frame.getHeight()); }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
