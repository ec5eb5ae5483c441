/*
 * Live wallpaper service that shows one image from a list of paths and steps to the next one on an
 * exact alarm. The path list and interval are read from preferences in onCreate, and any start
 * command can replace them through extras. The KEY_ACTION extra then resets, starts, pauses or
 * advances the cycle. Each alarm restarts this service with ACTION_TO_CHANGE_WALLPAPER, which
 * moves wallIndex on, repaints the registered engines while visible and books the next alarm.
 * Engines share the service's paths, index, cycling flag, matrix and paint, and stay registered in
 * engines until they are destroyed.
 */
package com.prisanex.background.hd.module.autoCycleChange;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.prisanex.background.hd.main.dialog.SelectWallPaperChangeIntervalDialog;

import app.base.AppContext;
import app.common.time.DateFormatUtils;
import app.storage.prefs.SpUtils;
import app.wallpaper.util2.WallpaperUtils;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CycleChangeService2 extends WallpaperService {
    /**
     * Image entries in display order; a start intent carrying KEY_PATH_LIST replaces the whole
     * array, and wallIndex and pausedIndex both index into it.
     */
    public String[] paths;

    /**
     * Engines created by onCreateEngine that have not been destroyed yet; each one removes itself
     * in its own onDestroy.
     */
    public List<CycleWallpaperEngine> engines;

    /**
     * Position of the current image in paths; each change advances it modulo paths.length, and
     * ACTION_RESET sets it back to 0.
     */
    public int wallIndex;
    /**
     * Not changed anywhere in this class, so drawBitmap uses a new Matrix's identity transform:
     * the bitmap is drawn unscaled from the canvas's top-left corner.
     */
    public Matrix matrix;
    public Paint paint;

    /**
     * Delay between changes. When it equals interval_ever_day, resetAlarm aligns the first change
     * to the next midnight instead of counting from now.
     */
    public long intervalMillis;
    public AlarmManager alarmManager;
    /**
     * Last pending intent given to the alarm manager, kept so resetAlarm and ACTION_PAUSE can
     * cancel it; it is null until scheduleAlarm first runs.
     */
    public PendingIntent alarmIntent;

    /**
     * While false, change intents still book alarms but do not advance wallIndex, and the engines
     * draw pausedIndex instead.
     */
    public boolean cycling = true;
    public int action;
    /**
     * Last visibility reported by any engine. ACTION_TO_CHANGE_WALLPAPER redraws only while this
     * is true; the next visibility gain repaints in any case.
     */
    public boolean visible;//onVisibilityChanged
    /**
     * Holds the wallIndex captured by ACTION_PAUSE; drawWallpaper shows this entry while cycling
     * is false.
     */
    public int pausedIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        engines = new ArrayList<>();

        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        String storedPaths = SpUtils.getStringWithSource(KEY_PATH_LIST, "", true, true);
        if (TextUtils.isEmpty(storedPaths)) {
            // stopSelf only requests a stop and does not return from onCreate, so the parsing
            // below still runs.
            stopSelf();
        }
        // The list is stored as Arrays.toString ("[a, b]"): the brackets are dropped and it is
        // split on a comma with the spaces after it, so a stored entry must not contain those.
        paths = storedPaths.replace("[", "").replace("]", "").split(",\\s*");
        // Falls back to the daily interval when no interval was stored.
        intervalMillis = SpUtils.getLongWithDefault(KEY_INTERVAL_TIME, SelectWallPaperChangeIntervalDialog.interval_ever_day);
    }

    @Override
    public Engine onCreateEngine() {
        // Every live engine is kept until it is destroyed, so redrawAll repaints all of them.
        CycleWallpaperEngine engine = new CycleWallpaperEngine();
        engines.add(engine);
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        String log = "onDestroy: \tCycleChangeService\t" + this + "\ttime\t" + DateFormatUtils.formatMillis(System.currentTimeMillis(), DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 重置定时器
     */
    public final void resetAlarm() {
        // Cancelling first leaves only the alarm booked below pending. A failure while cancelling
        // is ignored so that rescheduling still happens.
        try {
            if (null != alarmManager && alarmIntent != null) {
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception e) {

        }
        // With no paths nothing is scheduled, and cycling stays idle until a later start command
        // brings a list.
        if (null != paths && paths.length != 0) {
            long time = intervalMillis;
            // Daily mode: only the first change is moved to midnight; later changes follow
            // intervalMillis as booked by ACTION_TO_CHANGE_WALLPAPER.
            if (intervalMillis == SelectWallPaperChangeIntervalDialog.interval_ever_day) {
                long now = System.currentTimeMillis();
                long inADay = SelectWallPaperChangeIntervalDialog.interval_ever_day;
                // time already passed since the last midnight at UTC+8
                long delayToMidnight = (now + TimeUnit.HOURS.toMillis(8L)) % inADay;
                long lastMidNightMillis = now - delayToMidnight;
                long nextMidNightMillis = lastMidNightMillis + inADay;
                String nextTime = DateFormatUtils.formatMillis(lastMidNightMillis, DateFormatUtils.getDateFormat("yyyy-MM-dd HH:mm:ss"));
                // Example, taking inADay as 24 hours: at 09:30 UTC+8, delayToMidnight is 9.5 h and
                // time becomes 14.5 h. Just after midnight, time is nearly a full day.
                time = nextMidNightMillis - now;

            }
            // useDelay is true here, so the trigger is the computed delay rather than intervalMillis.
            scheduleAlarm(time, intervalMillis, true);
        }
    }


    // Schedules the next change: after delayMillis when useDelay is set, otherwise after intervalMillis.
    public final void scheduleAlarm(long delayMillis, long intervalMillis, boolean useDelay) {


        // The alarm restarts this service through onStartCommand with the change action, so each
        // firing advances the image and books the following alarm.
        Intent intent = new Intent(this, CycleChangeService2.class);
        intent.putExtra("alarmCycle", true);
        intent.putExtra(CycleChangeService2.KEY_ACTION, CycleChangeService2.ACTION_TO_CHANGE_WALLPAPER);

        // A fixed request code with FLAG_CANCEL_CURRENT cancels any earlier pending intent built
        // here, so an older alarm no longer fires.
        alarmIntent = PendingIntent.getService(getApplicationContext(), 10002,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Uses the elapsed-realtime base, so wall-clock changes do not move the trigger; the daily
        // delay is worked out once from wall time.
        long trigger = SystemClock.elapsedRealtime() + (useDelay ? delayMillis : intervalMillis);
        // setExactAndAllowWhileIdle exists from API 23 (M); older releases use setExact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, alarmIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigger, alarmIntent);
        }
    }

    public static final String KEY_PATH_LIST = "KEY_PATH_LIST";
    public static final String KEY_INTERVAL_TIME = "KEY_INTERVAL_TIME";
    /**
     * Intent extra that holds one of the ACTION_ codes. Any other value, including the default 200
     * below, only applies the path and interval extras.
     */
    public static final String KEY_ACTION = "KEY_ACTION";
    public static final int ACTION_RESET = 201;
    public static final int ACTION_START = 202;
    public static final int ACTION_PAUSE = 203;
    public static final int ACTION_DEBUG = 204;
    public static final int ACTION_TO_CHANGE_WALLPAPER = 205;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent changes no state.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Extras are applied before the action is handled, so a reset or start in the same intent
        // already uses the new paths and interval.
        if (intent.hasExtra(KEY_PATH_LIST)) {

            paths = intent.getStringArrayExtra(KEY_PATH_LIST);
        }
        if (intent.hasExtra(KEY_INTERVAL_TIME)) {
            this.intervalMillis = intent.getLongExtra(KEY_INTERVAL_TIME, SelectWallPaperChangeIntervalDialog.interval_ever_day);
        }
        action = intent.getIntExtra(KEY_ACTION, 200);
        boolean alarmCycle = intent.getBooleanExtra("alarmCycle", false);
        switch (action) {
            case ACTION_RESET: {
                wallIndex = 0;
                cycling = true;
                resetAlarm();
                break;
            }
            case ACTION_START: {
                cycling = true;
                resetAlarm();
                break;
            }
            // Cancelling the alarm stops change intents until an action that calls resetAlarm
            // re-arms it; the index on screen is frozen in pausedIndex.
            case ACTION_PAUSE: {
                cycling = false;
                try {
                    if (null != alarmManager && alarmIntent != null) {
                        alarmManager.cancel(alarmIntent);
                    }
                } catch (Exception e) {
                }

                pausedIndex = wallIndex;
                break;
            }
            case ACTION_DEBUG: {
                resetAlarm();
                break;
            }
            case ACTION_TO_CHANGE_WALLPAPER: {
                // Example: with 3 paths and wallIndex 2, the next index is 0. While hidden, the
                // repaint waits for the next visibility gain.
                if (cycling && paths.length > 0) {
                    wallIndex = (wallIndex + 1) % paths.length;
                    if (this.visible) {
                        redrawAll();
                    }

                }

                // useDelay is false, so the trigger is intervalMillis from now and the first argument
                // is unused.
                scheduleAlarm(0, intervalMillis, false);
                break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Repaints each engine that already has a surface with the current wallIndex; an engine
     * without a surface draws in onSurfaceCreated instead.
     */
    public final void redrawAll() {
        for (CycleWallpaperEngine engine : engines) {
            if (engine.surfaceHolder != null) {
                engine.drawWallpaper(engine.surfaceHolder, wallIndex);
            }
        }
    }

    /**
     * Per-surface engine. All drawing state lives in the enclosing service, so every engine shows
     * the same image.
     */
    public class CycleWallpaperEngine extends WallpaperService.Engine {
        /**
         * Set in onSurfaceCreated; redrawAll skips this engine while it is null.
         */
        public SurfaceHolder surfaceHolder;

        /**
         * Decodes the chosen entry and draws it once on a locked canvas. If decoding yields no
         * bitmap or any exception occurs, nothing is posted.
         */
        public final void drawWallpaper(SurfaceHolder holder, int index) {
            try {
                String chain = Arrays.toString(paths);
                Bitmap bitmap = null;
                // While paused, the index argument is replaced by pausedIndex. An index past the
                // end falls back to 0: for example, index 4 with 3 paths draws paths[0].
                index = cycling ? index : pausedIndex;
                index = index >= paths.length ? 0 : index;
                if (index < paths.length) {//防止路经集合变小
                    String path = paths[index];
                    // Paths for which isOutsideAppStorage is true are opened as URIs through the
                    // ContentResolver; others go through AppContext.loadBitmap.
                    if (WallpaperUtils.isOutsideAppStorage(path)) {
                        Uri uri = Uri.parse(path);
                        ParcelFileDescriptor filed = getContentResolver().openFileDescriptor(uri, "r");
                        if (filed != null) {
                            try {
                                FileDescriptor fileDescriptor = filed.getFileDescriptor();
                                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                            } finally {
                                // Closed in finally so the descriptor is released even when
                                // decoding throws.
                                filed.close();
                            }
                        }
                    } else {
                        bitmap = AppContext.loadBitmap(path);
                    }
                }
                if (null != bitmap) {
                    Canvas canvas = holder.lockCanvas();
                    canvas.drawBitmap(bitmap, matrix, paint);
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            // Removed before super so that redrawAll no longer paints this engine's surface.
            engines.remove(this);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The holder is kept for later redrawAll calls, then the current image is drawn at
            // once.
            this.surfaceHolder = holder;
            drawWallpaper(holder, wallIndex);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Writes the service-wide flag, so with several engines the most recent change
            // reported by any of them wins.
            CycleChangeService2.this.visible = visible;
            if (visible) {
                redrawAll();
            }
        }
    }
}
