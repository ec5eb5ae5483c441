/*
 * Tracks audio focus for one player and keeps its volume in line with two settings fixed at
 * construction. The player is held weakly through the field. Each distinct focus change is posted
 * to the main thread as an AudioFocusChangeTask, which reads and updates pausedByFocus on this
 * object. A player listener reapplies the volume rule when the player is prepared and when
 * rendering starts. focusState holds the last value seen, either from a callback or set by other
 * classes, and abandonFocus resets it to AUDIOFOCUS_NONE.
 */
package app.video.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;

import app.base.AppContext;
import app.video.listener.PlayerEventListener;

import java.lang.ref.WeakReference;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * applyVolume mutes when pauseWhenLost is true or duckVolume is false, and plays at full
     * volume only in the remaining case.
     */
    public final boolean pauseWhenLost, duckVolume;
    public boolean pausedByFocus = false;
    public WeakReference<AbstractPlayer> player;

    public AudioManager audioManager;
    public Handler handler;
    /**
     * Holds the last focus value handled; a callback repeating it is dropped. MediaPlayerListener
     * and WallpaperPlayerListener also set it to AUDIOFOCUS_GAIN when playback starts.
     */
    public int focusState;
    public PlayerEventListener volumeListener;
    public AudioFocusManager(final AbstractPlayer player, boolean pauseWhenLost, boolean duckVolume)
    {
        // this.player.get() is called below straight after this, so a null player fails at
        // addPlayerEventListener.
        this.player = new WeakReference<>(player);
        audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        this.pauseWhenLost = pauseWhenLost;
        this.duckVolume = duckVolume;
        // Volume is reapplied when the player is prepared and again when the first frame renders.
        // The player holds its listeners weakly; the field keeps this one alive.
        this.player.get().addPlayerEventListener(volumeListener = new PlayerEventListener()
        {
            @Override
            public void onPrepared()
            {
                // The listener captures the constructor's player argument directly, so it holds
                // the player strongly rather than going through the weak field.
                applyVolume(player, pauseWhenLost);
            }

            @Override
            public void onInfo(int what, int extra)
            {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                {
                    applyVolume(player, pauseWhenLost);
                }
            }

            @Override
            public void onError(Throwable e, int what, int extra)
            {

            }

            @Override
            public void onCompletion()
            {

            }

            @Override
            public void onRepeat()
            {

            }

            @Override
            public void onVideoSizeChanged(int width, int height)
            {

            }
        });
    }

    public void abandonFocus()
    {
        if (audioManager == null)
        {
            return ;
        }
        // Resetting to NONE keeps the next real focus change from being dropped as a repeat of the
        // old state.
        audioManager.abandonAudioFocus(this);
        focusState = AudioManager.AUDIOFOCUS_NONE;
    }

    /**
     * Only full mute (0,0) or full volume (1,1) is ever set. For example, paused=false with
     * duckVolume=true gives 1,1, while paused=true gives 0,0.
     */
    public final void applyVolume(AbstractPlayer player, boolean paused)
    {
        if (paused || !duckVolume)
        {
            player.setVolume(0, 0);
        }
        else {
            player.setVolume(1, 1);
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange)
    {
        // Repeated callbacks are dropped; for example, two LOSS events in a row post only one
        // task.
        if (focusState == focusChange)
        {
            return;
        }

        handler.post(new AudioFocusChangeTask(this, focusChange));
        // The state is updated on the calling thread right after posting, before the posted task
        // has run.
        focusState = focusChange;
    }

}
