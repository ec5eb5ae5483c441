/*
 * Applies one audio-focus change to the manager's player on whichever thread runs it;
 * AudioFocusManager posts it to the main looper. The player is read from a weak reference, and
 * nothing happens once it has been collected. Focus losses only mute the player, and full or
 * transient losses also set pausedByFocus if it was playing. Gains restart a player marked that
 * way, then reapply the manager's volume rule.
 */
package app.video.playback;

import android.media.AudioManager;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;

public final class AudioFocusChangeTask implements Runnable
{
    public final AudioFocusManager manager;
    public final int focusChange;

    // * ************ CONSTRUCTORS ************* *
    public AudioFocusChangeTask(AudioFocusManager manager, int focusChange)
    {
        this.manager = manager;
        this.focusChange = focusChange;
    }

    @Override
    public final void run()
    {
        AbstractPlayer player = manager.player.get();
        if (player != null)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player.isPlaying() && !manager.pauseWhenLost)
                    {
                        player.setVolume(0, 0);
                    }
                    else
                    {
                        player.setVolume(0, 0);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (player.isPlaying())
                    {
                        // The player is muted, not paused. The flag lets a later gain call start()
                        // and clear it.
                        manager.pausedByFocus = true;
                        player.setVolume(0, 0);
                    }
                    break;

                // Gains fall through into default, so the volume rule is reapplied even when
                // pausedByFocus was false.
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (manager.pausedByFocus)
                    {
                        player.start();
                        manager.pausedByFocus = false;
                    }
                    // falls through to restore the volume
                default:
                    // Other codes, such as AUDIOFOCUS_NONE, also land here. With pauseWhenLost
                    // false and duckVolume true the player is set to 1,1; otherwise it is set to
                    // 0,0.
                    manager.applyVolume(player, manager.pauseWhenLost);
                    break;
            }
        }
    }
}
