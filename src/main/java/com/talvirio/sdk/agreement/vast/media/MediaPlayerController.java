package com.talvirio.sdk.agreement.vast.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * Plays a VAST ad's media without a view (an audio ad) and reports start, progress each second,
 * pause, end and errors to the listener.
 */
public class MediaPlayerController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private OnMediaPlayerListener listener;
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onMediaProgressChanged(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setMediaPlayerListener(OnMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Starts the media at url; the surface may be null for sound only. */
    public void create(Context context, String url, Surface surface) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
                if (listener != null) {
                    listener.onMediaStart();
                    listener.onMediaPlaying();
                }
                handler.post(progress);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) listener.onMediaFinished(url, mp.getDuration());
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (listener != null) {
                    listener.onError(mp, what, extra);
                    listener.onMediaError(what, "media error " + extra);
                }
                return true;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (listener != null) listener.onVideoSizeChanged(mp, width, height);
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> {
                if (listener != null) listener.onMediaError(-1, "can't play " + url);
            });
        }
    }

    public void pauseVideo() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) listener.onMediaPaused("paused", mediaPlayer.getCurrentPosition());
        }
    }

    public void resumeVideo() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) listener.onMediaPlaying();
            handler.removeCallbacks(progress);
            handler.post(progress);
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
