/*
 * Wraps a concrete media player of type T and fans its playback events out to any number of
 * registered listeners. initPlayer installs a single dispatcher listener in mPlayerEventListener;
 * each of its callbacks walks a snapshot of playerEventListeners and forwards the event to every
 * listener still reachable. Listeners are held through ContentWeakReference, so registering does
 * not keep them alive, and removal matches by the listener's own equals. The dispatcher also
 * records the video aspect ratio from size changes.
 */
package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.listener.PlayerEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the type of the underlying player instance held in mMediaPlayer and handed out unchanged by
 * getRealMediaPlayer.
 */
public abstract class AbstractPlayer<T> implements IPlayer {
    public static final int PROP_FLOAT_VIDEO_DECODE_FRAMES_PER_SECOND = 10001;
    public static final int PROP_FLOAT_VIDEO_OUTPUT_FRAMES_PER_SECOND = 10002;
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_VIDEO_SEEK_RENDERING_START = 10008;
    public static final int MEDIA_INFO_AUDIO_SEEK_RENDERING_START = 10009;
    public static final int FFP_PROP_FLOAT_PLAYBACK_RATE = 10003;
    /**
     * Holds the fan-out dispatcher once initPlayer has run; it stays null before that.
     */
    public PlayerEventListener mPlayerEventListener;
    /**
     * Created lazily by the first add or remove call; the dispatchers treat null as having no
     * listeners.
     */
    public List<WeakReference<PlayerEventListener>> playerEventListeners;
    public T mMediaPlayer;
    public int mBufferedPercent;
    public int repeatType = 2001;
    /**
     * Stays 0 until a size change with a nonzero width and height arrives.
     */
    public float mAspectRatio;
    public MediaPlayer.OnPreparedListener preparedListener;
    /**
     * 是否使用 MediaCodec 解码
     */
    public boolean mIsEnableMediaCodec;
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    public static final int MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE = 10100;

    @Deprecated
    private void setPlayerEventListener(PlayerEventListener eventListener) {
        this.mPlayerEventListener = eventListener;
    }

    /**
     * Duplicates are not checked, so adding the same listener twice creates two entries and it
     * then receives each event twice.
     */
    public void addPlayerEventListener(@NonNull PlayerEventListener eventListener) {
        if (playerEventListeners == null) {
            playerEventListeners = new ArrayList<>();
        }
        playerEventListeners.add(new ContentWeakReference<>(eventListener));
    }

    /**
     * ArrayList.remove calls equals on the new wrapper against each stored entry, which compares
     * the live referents, and it removes only the first match. For example, after adding listener
     * L twice, one remove leaves one entry for L. Entries whose listener was already collected
     * never match and stay in the list.
     */
    public void removePlayerEventListener(@NonNull PlayerEventListener eventListener) {
        if (playerEventListeners == null) {
            playerEventListeners = new ArrayList<>();
        }
        playerEventListeners.remove(new ContentWeakReference<>(eventListener));
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public T getRealMediaPlayer() {
        return this.mMediaPlayer;
    }

    /**
     * Must run before events can reach registered listeners, because it is what creates the
     * dispatcher; calling it again replaces the dispatcher but keeps the listener list.
     */
    @Override
    public void initPlayer(Context context) {
        setPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPrepared() {
                // Reads the field once into a local, so a reassignment of playerEventListeners
                // during dispatch does not change the list being copied.
                List<WeakReference<PlayerEventListener>> eventListeners = playerEventListeners;
                if (eventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(eventListeners).iterator();
                    // Entries whose listener was collected stay in the list and are skipped. Every
                    // dispatcher here iterates a copy of the list, so a listener may add or remove
                    // listeners inside a callback; such changes take effect from the next event.
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onPrepared();
                        }
                    }
                }
            }

            @Override
            public void onInfo(int what, int extra) {
                if (playerEventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(playerEventListeners).iterator();
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onInfo(what, extra);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e, int what, int extra) {
                List<WeakReference<PlayerEventListener>> eventListeners = playerEventListeners;
                if (eventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(eventListeners).iterator();
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onError(e, what, extra);
                        }
                    }
                }
            }

            @Override
            public void onCompletion() {
                if (playerEventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(playerEventListeners).iterator();
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onCompletion();
                        }
                    }
                }
            }

            @Override
            public void onRepeat() {
                List<WeakReference<PlayerEventListener>> eventListeners = playerEventListeners;
                if (eventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(eventListeners).iterator();
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onRepeat();
                        }
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                // For 1920 x 1080 this stores 1920 / 1080 ≈ 1.78. A zero width or height keeps the
                // previous ratio instead of storing an infinite or NaN value, but the event is
                // still forwarded.
                if (width != 0 && height != 0) {
                    mAspectRatio = width * 1.0f / height;
                }
                if (playerEventListeners != null) {
                    Iterator<WeakReference<PlayerEventListener>> iterator = new ArrayList<>(playerEventListeners).iterator();
                    while (iterator.hasNext()) {
                        PlayerEventListener eventListener = iterator.next().get();
                        if (eventListener != null) {
                            eventListener.onVideoSizeChanged(width, height);
                        }
                    }
                }
            }
        });
    }

    /**
     * A weak reference whose equality follows the referent, so a fresh wrapper around a listener
     * can find the stored wrapper around the same listener.
     */
    public static class ContentWeakReference<T> extends WeakReference<T> {

        public ContentWeakReference(T referent) {
            super(referent);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Two wrappers are equal when the other one's referent is non-null and equals this
            // one's referent. If the other referent has been collected, it falls back to reference
            // identity, so a stale entry matches only itself.
            if (obj instanceof ContentWeakReference) {
                Object ref = ((ContentWeakReference<T>) obj).get();
                if (ref != null) {
                    return ref.equals(get());
                }
            }
            return super.equals(obj);
        }
    }
}
