package app.video.playback;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;

import java.io.File;

import app.render.texture.ManagedSurfaceTexture;
import app.render.texture.RenderThread;
import app.video.listener.PlayerEventListener;

/**
 * The player of one live wallpaper engine: the wallpaper surface, the render thread that scales
 * frames onto it, the player and its audio focus. It plays while the wallpaper is visible and
 * pauses while hidden.
 */
public class VideoEngine {
    private static final String TAG = "VideoEngine";

    /**
     * The service that owns the engines.
     */
    public interface EngineListener {
    }

    public final EngineListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AbstractPlayer player;
    public AudioFocusManager controller;
    public RenderThread renderer;
    public ManagedSurfaceTexture surfaceTexture;
    public Surface surface;
    public SurfaceHolder surfaceHolder;
    /** The player holds its listeners weakly; this keeps the engine's own one alive. */
    public PlayerEventListener playerListener;
    public boolean muted;
    /** Handed to AudioFocusManager as duckVolume: sound is on unless muted. */
    public boolean soundEnabled = true;
    public boolean visible;
    /** The last result notifyVideoState was told, and its message. */
    public boolean videoReady;
    public String lastMessage = "";

    /** Starts the paused player, with the volume the mute flag asks for. */
    public final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && !player.isPlaying()) {
                player.start();
            }
            applyVolume();
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000);
        }
    };

    /** A wallpaper that became hidden meanwhile is paused again. */
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (!visible && player != null && player.isPlaying()) {
                player.pause();
            }
        }
    };

    public VideoEngine(EngineListener listener) {
        this.listener = listener;
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            scheduleStart(false);
        } else {
            handler.removeCallbacks(playTask);
            handler.removeCallbacks(checkTask);
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Starts playing again shortly; with restoreVolume even if it already plays, to put the volume
     * back (after a call).
     */
    public void scheduleStart(boolean restoreVolume) {
        handler.removeCallbacks(playTask);
        if (restoreVolume && player != null && player.isPlaying()) {
            applyVolume();
            return;
        }
        handler.postDelayed(playTask, 100);
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void notifyVideoState(boolean success, String message) {
        videoReady = success;
        lastMessage = message;
        if (!success) {
            Log.w(TAG, message);
        }
    }

    /**
     * The scale (x, y) of a frame-sized quad that shows the video uncut (crop false) or filling
     * the frame (crop true), keeping its ratio. E.g. a 1920x1080 video on a 1080x1920 frame,
     * cropped: (3.16, 1.0).
     */
    public Pair<Float, Float> computeScale(int frameWidth, int frameHeight, int videoWidth, int videoHeight, boolean crop) {
        if (frameWidth <= 0 || frameHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return new Pair<>(1.0f, 1.0f);
        }
        float videoRatio = (float) videoWidth / videoHeight;
        float frameRatio = (float) frameWidth / frameHeight;
        boolean wider = videoRatio > frameRatio;
        if (crop == wider) {
            return new Pair<>(videoRatio / frameRatio, 1.0f);
        }
        return new Pair<>(1.0f, frameRatio / videoRatio);
    }

    /**
     * Content and network sources count as present; a file path must exist.
     */
    public static boolean videoExists(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(ContentResolver.SCHEME_CONTENT) || url.startsWith("http")) {
            return true;
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        return new File(path).exists();
    }
}
