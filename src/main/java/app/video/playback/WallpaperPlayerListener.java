/*
 * Handles a VideoEngine player's prepare and error events in the same way as MediaPlayerListener,
 * with two differences. Errors are logged to analytics before the engine is notified, using a
 * different message. onInfo only passes rotation to the renderer, so no success state is ever
 * reported from here.
 */
package app.video.playback;

import android.media.AudioManager;
import android.os.Bundle;

import app.storage.prefs.AnalyticsEvents;
import app.video.listener.PlayerEventListener;

public class WallpaperPlayerListener implements PlayerEventListener
{
    public final VideoEngine owner;

    public WallpaperPlayerListener(VideoEngine owner)
    {
        this.owner = owner ;
    }

    @Override
    public void onPrepared()
    {
        // With no player on the engine the event is ignored, and the controller's focusState stays
        // unchanged.
        if (owner.player != null)
        {
            owner.player.start();
            if (owner.controller != null)
            {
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
        Bundle params = new Bundle();
        params.putInt("what", what);
        params.putInt("extr", extra);
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("live_wallpaper_error", params);
        final String extra1 = "plugin onSurfaceCreated media play error " + "what = " + what + " extra = " + extra;
        // The message text marks the error as coming from this listener rather than from
        // MediaPlayerListener.
        owner.notifyVideoState(false, extra1);
    }

    @Override
    public void onInfo(int what, int extra)
    {
        // video rotation changed
        if (what == 10001)
        {
            owner.renderer.rotation = extra;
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
