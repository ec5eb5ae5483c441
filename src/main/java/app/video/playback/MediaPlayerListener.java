/*
 * Player events for the new player that WallpaperRefreshTask attaches to a VideoEngine. It starts
 * playback once the player is prepared and marks the engine's audio controller as having focus. It
 * reports an error, or the first rendered frame, through notifyVideoState, logs errors as an
 * analytics event, and stores rotation info on the renderer.
 */
package app.video.playback;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import app.storage.prefs.AnalyticsEvents;
import app.video.listener.PlayerEventListener;

public class MediaPlayerListener implements PlayerEventListener
{
    public final VideoEngine owner;

    public MediaPlayerListener(VideoEngine owner)
    {
        this.owner = owner ;
    }

    @Override
    public void onPrepared()
    {
        if (owner.player != null)
        {
            owner.player.start();
            if (owner.controller != null)
            {
                // With focusState set to GAIN, a later GAIN callback counts as a repeat and is
                // dropped by the controller.
                owner.controller.focusState = AudioManager.AUDIOFOCUS_GAIN;
            }
        }
    }

    @Override
    public void onCompletion()
    {

    }

    @Override
    public void onError(Throwable e, int what, int extra)
    {
        // The error codes are reported to the engine before they are logged to analytics.
        owner.notifyVideoState(false, "plugin media play error " + "what = " + what + " extra = " + extra);
        Bundle params = new Bundle();
        params.putInt("what", what);
        params.putInt("extr", extra);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("live_wallpaper_error", params);
    }

    @Override
    public void onInfo(int what, int extra)
    {
        // video rotation changed
        if (what == 10001)
        {
            // For this event the extra value is the rotation, which is stored on the renderer.
            owner.renderer.rotation = extra;
        }
        switch (what)
        {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // Success is reported only when the first frame renders, not when the player is
                // prepared.
                owner.notifyVideoState(true, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height)
    {

    }

    @Override
    public void onRepeat()
    {

    }

}
