package com.prisanex.background.hd.module.autoCycleChange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.storage.prefs.SpUtils;

/** J7: the playlist's wallpapers take turns each time the interval's alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class CycleChangeServiceTest {

    @Test
    public void twoWallpapersAlternateWhenTheIntervalPasses() {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, CycleChangeService2.class)
                .putExtra(CycleChangeService2.KEY_PATH_LIST, new String[]{"/sdcard/a.png", "/sdcard/b.png"})
                .putExtra(CycleChangeService2.KEY_INTERVAL_TIME, 60_000L)
                .putExtra(CycleChangeService2.KEY_ACTION, CycleChangeService2.ACTION_START);
        ServiceController<CycleChangeService2> controller = Robolectric.buildService(CycleChangeService2.class, start).create();
        CycleChangeService2 service = controller.get();
        service.onStartCommand(start, 0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(0, service.wallIndex);
        service.onStartCommand(fired, 0, 2);
        assertEquals(1, service.wallIndex);
        service.onStartCommand(fired, 0, 3);
        assertEquals(0, service.wallIndex);
    }

    @Test
    public void playlistSavedByThePlaylistScreenIsReadBackWithoutSpaces() {
        SpUtils.putValue(CycleChangeService2.KEY_PATH_LIST, java.util.Arrays.toString(new String[]{"/sdcard/a.png", "/sdcard/b.png"}), true);
        CycleChangeService2 service = Robolectric.buildService(CycleChangeService2.class).create().get();
        assertArrayEquals(new String[]{"/sdcard/a.png", "/sdcard/b.png"}, service.paths);
    }
}
