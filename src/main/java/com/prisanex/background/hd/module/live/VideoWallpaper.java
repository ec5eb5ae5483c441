package com.prisanex.background.hd.module.live;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.player.IPlayer;
import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.download2.StorageUtils;
import app.video.player.IjkMediaPlayerWrapper;
import lib.util.AsyncTaskRunner;
import app.tools.android.util.Db;
import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.SpUtils;
import app.storage.prefs.WallpaperUtils;
import app.video.playback.AudioFocusManager;
import app.video.playback.VideoEngine;
import app.video.playback.WallpaperPlayerListener;
import app.video.playback.WallpaperRefreshTask;
import app.render.texture.ManagedSurfaceTexture;
import app.render.texture.RenderThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供壁纸
 */
public class VideoWallpaper extends WallpaperService implements VideoEngine.EngineListener {
    /**
     * The fields below are shared by every engine of this service.
     */
    public static final String TAG = VideoWallpaper.class.getSimpleName();
    /**
     * Both onCreateEngine and Engine.onCreate add to this list. The contains checks keep each
     * engine in it only once.
     */
    public List<WallpaperEngine> engines = new ArrayList<>();
    public boolean audioMuted;
    /**
     * Starts empty. It is filled from the "currentPath" preference or from the "url" extra, and
     * saved back in onDestroy.
     */
    public String currentUrl = "";


    /**
     * One wallpaper instance. Playback for it is delegated to its VideoEngine, which is created in
     * onCreate.
     */
    public class WallpaperEngine extends Engine {
        public VideoEngine videoPlayer;
        public boolean visible;
        // Size of this engine's own video, written by readVideoSize, already swapped for rotation.
        public int videoWidth, videoHeight;
        public static final int STATE_IDLE = 0;

        @Override
        public void onDestroy() {
            super.onDestroy();
            engines.remove(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Recorded so that screen-off and screen-unlock commands only touch engines that are
            // showing.
            this.visible = visible;
            videoPlayer.onVisibilityChanged(visible);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (!engines.contains(this)) {
                engines.add(this);
            }
            videoPlayer = new VideoEngine(VideoWallpaper.this);
        }

        // Lets the static size reader reach the owning service.
        public VideoWallpaper getWallpaper() {
            return VideoWallpaper.this;
        }

        /**
         * Returns TRUE only when both width and height parse. Missing metadata makes parseInt
         * throw, so the result is FALSE and the earlier size stays. A 1920x1080 video with
         * rotation 90 is stored as width 1080, height 1920.
         */
        public static Boolean readVideoSize(WallpaperEngine engine, String filePath) {
            Boolean result = Boolean.FALSE;
            MediaMetadataRetriever retrieve = null;
            try {
                retrieve = new MediaMetadataRetriever();
                // Paths outside the app's own storage are opened as URIs through the context
                if (!StorageUtils.isLegacyStorage() && (!StorageUtils.isAppPrivatePath(filePath, AppContext.getApp().getPackageName()))) {
                    retrieve.setDataSource(AppContext.getApp(), Uri.parse(filePath));
                } else {
                    retrieve.setDataSource(filePath);
                }
                String width = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = retrieve.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                int w, h;
                if (TextUtils.equals(rotation, "90") || TextUtils.equals(rotation, "270")) {
                    w = Integer.parseInt(height);
                    h = Integer.parseInt(width);
                } else {
                    w = Integer.parseInt(width);
                    h = Integer.parseInt(height);
                }
                engine.videoWidth = w;
                engine.videoHeight = h;
                result = Boolean.TRUE;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (retrieve != null) {
                    try {
                        retrieve.release();
                    } catch (Exception ignore) {
                    }
                }
            }
            return result;
        }

        /**
         * The stored path is read on every new surface. currentUrl is taken from it only while
         * currentUrl is still empty.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            String url = SpUtils.getStringWithSource("currentPath", "", true, true);
            if (TextUtils.isEmpty(currentUrl)) {
                currentUrl = url;
            }

            // The preference defaults to false, so audio is muted unless it was switched on.
            audioMuted = !SpUtils.getBooleanWithSource("liveWallPaperAudioOn", false, true, true);
            videoPlayer.muted = audioMuted;

            // With no stored path, the holder is only remembered and nothing is played.
            if (TextUtils.isEmpty(url)) {
                videoPlayer.surfaceHolder = holder;
            } else {
                AsyncTaskRunner.execute(new AsyncTaskRunner.TaskCallback() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        return readVideoSize(WallpaperEngine.this, url);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Boolean result = (Boolean) o;
                        // When the size cannot be read, checkPath may clear the wallpaper. The
                        // holder is still stored for later use.
                        if (result == null || !result) {
                            checkPath(url);
                            videoPlayer.surfaceHolder = holder;
                            return;
                        }
                        VideoEngine player = videoPlayer;
                        // These values were just written by readVideoSize on this engine's own
                        // fields.
                        int width = WallpaperEngine.this.videoWidth;
                        int height = WallpaperEngine.this.videoHeight;
                        if (!VideoEngine.videoExists(url)) {
                            player.notifyVideoState(false, "plugin video is not exist");
                            return;
                        }
                        if (!holder.getSurface().isValid()) {
                            return;
                        }
                        player.surfaceHolder = holder;
                        SurfaceHolder surfaceHolder = player.surfaceHolder;
                        if (surfaceHolder == null) {
                            return;
                        }
                        Surface surface = surfaceHolder.getSurface();
                        Rect surfaceFrame = player.surfaceHolder.getSurfaceFrame();
                        int frameHeight = surfaceFrame.height();
                        int frameWidth = surfaceFrame.width();
                        Pair<Float, Float> scale = player.computeScale(frameWidth, frameHeight, width, height, true);
                        // Release everything left from the previous surface
                        if (player.player != null) {
                            AudioFocusManager focusManager = player.controller;
                            if (focusManager != null) {
                                focusManager.abandonFocus();
                            }
                            player.player.stop();
                            player.player.release();
                            player.player = null;
                        }
                        Surface oldSurface = player.surface;
                        if (oldSurface != null) {
                            oldSurface.release();
                            player.surface = null;
                        }
                        RenderThread oldRenderThread = player.renderer;
                        if (oldRenderThread != null) {
                            oldRenderThread.release();
                        }
                        ManagedSurfaceTexture oldTexture = player.surfaceTexture;
                        if (oldTexture != null) {
                            oldTexture.release();
                        }
                        // The render thread draws to the wallpaper surface, and the player decodes
                        // into a new Surface built on the thread's texture. Without a texture, the
                        // player writes straight to the wallpaper surface.
                        RenderThread renderThread = new RenderThread(surface, null);
                        player.renderer = renderThread;
                        renderThread.scale = scale;
                        renderThread.handler.sendEmptyMessage(RenderThread.MSG_MANAGED_STATE);
                        ManagedSurfaceTexture texture = player.renderer.captureFrame();
                        player.surfaceTexture = texture;
                        if (texture != null) {
                            // Sized to the wallpaper frame, so frames reach the render thread at
                            // screen size.
                            texture.setDefaultBufferSize(frameWidth, frameHeight);
                            surface = new Surface(player.surfaceTexture);
                        }
                        player.surface = surface;
                        IjkMediaPlayerWrapper wrapper = new IjkMediaPlayerWrapper();
                        player.player = wrapper;
                        player.controller = new AudioFocusManager(wrapper, player.muted, player.soundEnabled);
                        try {
                            player.player.initPlayer(AppContext.getApp());
                            player.player.setEnableMediaCodec(false);
                            player.player.setSurface(surface);
                            // On scoped storage, anything that is not a plain file path is opened
                            // as a URI. Plain paths and legacy storage use the string form.
                            if (!StorageUtils.isFilePath(url) && !StorageUtils.isLegacyStorage()) {
                                player.player.setDataSource(Uri.parse(url), null);
                            } else {
                                player.player.setDataSource(url, null);
                            }
                            player.player.setLooping(2002);
                            IPlayer volumePlayer = player.player;
                            boolean muted = player.muted;
                            // Both channels are set together: 0 when muted, 1 otherwise.
                            volumePlayer.setVolume(muted ? 0.0F : 1.0F, !muted ? 1.0F : 0.0F);
                            player.player.addPlayerEventListener(player.playerListener = new WallpaperPlayerListener(player));
                            player.player.prepareAsync();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            player.notifyVideoState(false, "plugin onSurfaceCreated media play exception " + ex.getMessage());
                            Bundle bundle = new Bundle();
                            bundle.putString("exception", ex.getMessage());
                            AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("live_wallpaper_exception", bundle);
                        }
                    }
                });
            }
        }

        /**
         * Releases the same resources as the rebuild in onSurfaceCreated, then drops the holder.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            VideoEngine player = videoPlayer;
            if (player.player != null) {
                AudioFocusManager focusManager = player.controller;
                if (focusManager != null) {
                    focusManager.abandonFocus();
                }
                player.player.release();
                player.player = null;
            }
            Surface surface = player.surface;
            if (surface != null) {
                surface.release();
                player.surface = null;
            }
            RenderThread renderThread = player.renderer;
            if (renderThread != null) {
                renderThread.release();
            }
            ManagedSurfaceTexture surfaceTexture = player.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            player.surfaceHolder = null;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }
    }

    /**
     * Call states use the TelephonyManager numbering: 0 idle, 1 ringing, 2 off-hook. lastCallState
     * starts at 0, so an initial idle broadcast is ignored.
     */
    public BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        public int lastCallState;
        public boolean ringing;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (TextUtils.equals(action, TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                int callState = -1;
                if (TextUtils.equals(state, TelephonyManager.EXTRA_STATE_IDLE)) {
                    callState = TelephonyManager.CALL_STATE_IDLE;
                } else if (TextUtils.equals(state, TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    callState = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (TextUtils.equals(state, TelephonyManager.EXTRA_STATE_RINGING)) {
                    callState = TelephonyManager.CALL_STATE_RINGING;
                }
                // Unknown states and repeats of the last state are ignored, so each change is
                // acted on once.
                if (callState == -1 || lastCallState == callState) {
                    return;
                }
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        ringing = true;
                        WallpaperUtils.pauseVideoWallpaper(context);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // An answered call was already paused while ringing. Only an off-hook
                        // state reached from idle pauses here.
                        if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                            break;
                        }
                        ringing = false;
                        WallpaperUtils.pauseVideoWallpaper(context);
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (lastCallState == TelephonyManager.CALL_STATE_RINGING) {
                            WallpaperUtils.restoreVolume(context);
                        } else if (!ringing) {
                            WallpaperUtils.restoreVolume(context);
                        } else {
                            WallpaperUtils.restoreVolume(context);
                        }

                        break;
                }
                // Updated only after a real change, so the next broadcast is compared with the
                // last accepted state.
                lastCallState = callState;
            }
            // These checks run for every action. A phone-state action matches none of them.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                WallpaperUtils.sendScreenUnlock(context);
            } else if (Intent.ACTION_USER_UNLOCKED.equals(intent.getAction())) {
                WallpaperUtils.sendScreenUnlock(context);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen-off is passed to the service as a start command, but only while this
                // wallpaper service is active.
                if (WallpaperUtils.isWallpaperServiceActive(context, "com.prisanex.background.hd.module.live.VideoWallpaper")) {
                    Intent startServiceIntent = new Intent();
                    startServiceIntent.setClass(context, VideoWallpaper.class);
                    startServiceIntent.putExtra("action", "actionScreenOff");
                    context.startService(startServiceIntent);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                WallpaperUtils.sendScreenUnlock(context);
            }
        }
    };

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    /**
     * The receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // ACTION_USER_UNLOCKED exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filter.addAction(Intent.ACTION_USER_UNLOCKED);
        }
        registerReceiver(phoneStateReceiver, filter);
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = SpUtils.getStringWithSource("currentPath", "", true, true);
        }
    }


    @Override
    public Engine onCreateEngine() {
        WallpaperEngine engine = new WallpaperEngine();
        if (!engines.contains(engine)) {
            engines.add(engine);
        }
        return engine;
    }

    /**
     * Saves the current path so the next onCreate or surface can restore it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(currentUrl)) {
            SpUtils.putValue("currentPath", currentUrl, true);
        }
        unregisterReceiver(phoneStateReceiver);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Toasts and clears the wallpaper when the source file is gone. An empty path does nothing.
     */
    public final void checkPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Content URIs and foreign-process paths return after this block and never reach the plain
        // file check.
        if (path.startsWith(ContentResolver.SCHEME_CONTENT) || app.wallpaper.util2.WallpaperUtils.isOutsideAppStorage(path)) {
            if (path.startsWith(ContentResolver.SCHEME_CONTENT)) {
                Cursor cursor = null;
                try {
                    cursor = AppContext.getApp().getContentResolver()
                            .query(Uri.parse(path), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    // A null cursor leaves the wallpaper as it is. A query with no rows counts as
                    // a missing file.
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            if (!Db.isFileExists(filePath)) {
                                ToastUtils.showShort(R.string.tip_failed_load_live_wallpaper);
                                WallpaperUtils.clearWallpaper();
                            }
                        } else {
                            ToastUtils.showShort(R.string.tip_failed_load_live_wallpaper);
                            WallpaperUtils.clearWallpaper();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            return;
        }
        boolean exist = Db.isFileExists(path);
        if (!exist) {
            ToastUtils.showShort(R.string.tip_failed_load_live_wallpaper);
            WallpaperUtils.clearWallpaper();
        }
    }

    /**
     * With an "action" extra, the intent is a command to all engines. Without one, it sets a new
     * source and audio state, then refreshes every engine.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        } else {
            if (intent.hasExtra("action")) {
                if (TextUtils.equals(intent.getStringExtra("action"), "recoverVolume")) {
                    for (WallpaperEngine engine : engines) {
                        // "recoverVolume" and the other commands below affect every engine the
                        // service holds.
                        engine.videoPlayer.scheduleStart(true);
                    }
                } else if (TextUtils.equals(intent.getStringExtra("action"), "muteVolume")) {
                    for (WallpaperEngine engine : engines) {
                        VideoEngine player = engine.videoPlayer;
                        try {
                            IPlayer mediaPlayer = player.player;
                            if (mediaPlayer != null) {
                                mediaPlayer.setVolume(0.0F, 0.0F);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The flag is set even without a live player, so the next player starts
                        // with this volume.
                        engine.videoPlayer.muted = true;
                    }
                } else if (TextUtils.equals(intent.getStringExtra("action"), "openVolume")) {
                    for (WallpaperEngine engine : engines) {
                        VideoEngine player = engine.videoPlayer;
                        try {
                            IPlayer mediaPlayer = player.player;
                            if (mediaPlayer != null) {
                                mediaPlayer.setVolume(1.0F, 1.0F);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        engine.videoPlayer.muted = false;
                    }
                } else if (TextUtils.equals(intent.getStringExtra("action"), "pauseVideo")) {
                    for (WallpaperEngine engine : engines) {
                        VideoEngine player = engine.videoPlayer;
                        AbstractPlayer mediaPlayer = player.player;
                        if (mediaPlayer != null && mediaPlayer.getRealMediaPlayer() != null && player.player.isPlaying()) {
                            // Pending play and check tasks are removed first so they cannot
                            // restart the video after the pause.
                            player.handler.removeCallbacks(player.playTask);
                            player.handler.removeCallbacks(player.checkTask);
                            player.player.pause();
                        }
                    }
                } else if (TextUtils.equals(intent.getStringExtra("action"), "actionScreenOff")) {
                    for (WallpaperEngine engine : engines) {
                        if (engine.visible) {
                            engine.videoPlayer.onVisibilityChanged(false);
                        }
                    }
                } else if (TextUtils.equals(intent.getStringExtra("action"), "actionScreenUnlock")) {
                    for (WallpaperEngine engine : engines) {
                        if (engine.visible) {
                            engine.videoPlayer.onVisibilityChanged(true);
                        }
                    }
                }
            } else {
                // Without a url extra, the stored path is used again.
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    currentUrl = url;
                } else {
                    currentUrl = SpUtils.getStringWithSource("currentPath", "", true, true);
                }

                if (intent.hasExtra("liveWallPaperAudioOn")) {
                    // The intent's audio setting is saved so later surfaces read the same value.
                    audioMuted = !intent.getBooleanExtra("liveWallPaperAudioOn", false);
                    SpUtils.putValue("liveWallPaperAudioOn", !audioMuted, true);
                } else {
                    audioMuted = !SpUtils.getBooleanWithSource("liveWallPaperAudioOn", false, true, true);
                }

                try {
                    for (WallpaperEngine engine : engines) {
                        AsyncTaskRunner.execute(new WallpaperRefreshTask(engine));
                        engine.videoPlayer.muted = audioMuted;
                    }
                } catch (Exception ex) {
                    checkPath(currentUrl);
                }
                SpUtils.putValue("liveWallPaperAudioOn", !audioMuted, true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
