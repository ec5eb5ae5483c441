/*
 * Listens for the floating view's request to stop playback and tears down the splash video for the
 * service's current splash view. If the call was answered, it first restores the saved volume,
 * then mutes and releases the video view.
 */
package app.call.splash2;

import com.ralrilor.common.videoplayer.player.AbstractVideoView;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;
import com.prisanex.background.hd.module.incomingScreen.ui.CallSplashView;

import app.base.AppContext;
import app.storage.prefs.WallpaperUtils;

public final class SplashViewListener implements CallSplashView.FloatingViewClickListener
{
    // * ************ FIELDS ************* *
    public final AnswerCallSplashService service;

    // * ************ CONSTRUCTORS ************* *
    public SplashViewListener(AnswerCallSplashService service)
    {
        this.service = service;
    }

    @Override
    public final void stopPlayback()
    {
        // stop video here
        final CallSplashView splashView = service.splashView;
        // With no splash view there is no video to stop and no volume to restore.
        if (splashView !=null)
        {
            if (splashView.answered)
            {
                // restore volume
                WallpaperUtils.restoreVolume(AppContext.getContext());
            }
            // Muting before release silences audio at once. Any exception from either call is
            // swallowed, so stopPlayback returns normally.
            try
            {
                final AbstractVideoView videoView = splashView.videoView;
                if (videoView != null)
                {
                    videoView.setMute(true);
                    splashView.videoView.release();
                }
            } catch (Exception ignored)
            {
            }
        }
    }

}
