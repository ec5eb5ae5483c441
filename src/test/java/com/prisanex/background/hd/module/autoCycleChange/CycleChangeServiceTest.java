package com.prisanex.background.hd.module.autoCycleChange;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.dialog.NormalAlterDialog;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.module.DetailWallPaperActivityTest;
import com.prisanex.background.hd.setting.activity.PlayListActivity;
import com.prisanex.background.hd.testing.ShadowWallpaperManager35;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import app.data.AutoCycleManager;
import app.dialog.SettingWallpaperDialog;
import app.storage.prefs.SpUtils;

/** Wallpapers added to the playlist from the detail screen take turns each time the interval's alarm fires. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaperManager35.class)
public class CycleChangeServiceTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoWallpapersAddedToThePlaylistAlternateWhenTheIntervalPasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Android creates the manifest's providers as the app starts; androidx.startup's starts WorkManager
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".androidx-startup").close();
        DetailWallPaperActivity detail = DetailWallPaperActivityTest.open(null);
        long before = AutoCycleManager.Holder.INSTANCE.buildQuery(true).count();
        for (int i = 0; i < 2; i++) {
            detail.viewPager.setCurrentItem(i, false);
            Thread.sleep(i * 850L);  // the screen takes one tap on a view in 800 ms of the real clock
            click(detail.tvSetWallpaper);
            click(((SettingWallpaperDialog) ShadowDialog.getLatestDialog()).premiumTip);
            long added = before + i + 1;
            assertTrue(waitFor(() -> AutoCycleManager.Holder.INSTANCE.buildQuery(true).count() == added
                    && detail.getSupportFragmentManager().findFragmentByTag(NormalAlterDialog.TAG) != null));
        }
        // the first add's tip opens the playlist, whose switch asks Android to set the service as live wallpaper
        DialogFragment tip = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(NormalAlterDialog.TAG);
        click(tip.getView().findViewById(R.id.id_7f0906e3));
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(playlist.mSwitchOpenChangeWallPaper::isEnabled));
        playlist.mSwitchOpenChangeWallPaper.setPressed(true);
        playlist.mSwitchOpenChangeWallPaper.performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(playlist).getNextStartedActivityForResult();
        try {
            for (ResolveInfo service : app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                    .setPackage(app.getPackageName()), PackageManager.GET_META_DATA)) {
                if (service.serviceInfo.name.equals(CycleChangeService2.class.getName())) {
                    ShadowWallpaperManager35.liveWallpaper = new WallpaperInfo(app, service);
                }
            }
            shadowOf(playlist).receiveResult(chooser.intent, Activity.RESULT_OK, null);
            Intent start = shadowOf(app).getNextStartedService();
            CycleChangeService2 service = Robolectric.buildService(CycleChangeService2.class, start).create().get();
            service.onStartCommand(start, 0, 1);
            assertEquals(before + 2, service.paths.length);
            assertEquals(detail.wallPaperList.get(1).path, service.paths[service.paths.length - 1]);

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertNotNull(alarm);
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            for (int step = 1; step <= service.paths.length; step++) {
                service.onStartCommand(fired, 0, step + 1);
                assertEquals(step % service.paths.length, service.wallIndex);
            }
        } finally {
            ShadowWallpaperManager35.liveWallpaper = null;
        }
    }

    @Test
    public void playlistSavedByThePlaylistScreenIsReadBackWithoutSpaces() {
        SpUtils.putValue(CycleChangeService2.KEY_PATH_LIST, java.util.Arrays.toString(new String[]{"/sdcard/a.png", "/sdcard/b.png"}), true);
        CycleChangeService2 service = Robolectric.buildService(CycleChangeService2.class).create().get();
        assertArrayEquals(new String[]{"/sdcard/a.png", "/sdcard/b.png"}, service.paths);
    }
}
