/*
 * Rebuilds a wallpaper engine's video pipeline for the current URL. The background step runs
 * readVideoSize. onSuccess then checks the video exists and tears down the old player, surface,
 * renderer and texture. It builds a RenderThread scaled from the surface frame and the stored
 * video size, and gives a new player a Surface that wraps the renderer's captured texture. The new
 * player gets its own AudioFocusManager and MediaPlayerListener before its asynchronous prepare
 * begins. Setup failures are reported to the engine and to analytics.
 */
package app.video.playback;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralrilor.common.videoplayer.player.IPlayer;
import com.prisanex.background.hd.module.live.VideoWallpaper;

import app.base.AppContext;
import app.download2.StorageUtils;
import app.render.texture.ManagedSurfaceTexture;
import app.render.texture.RenderThread;
import app.storage.prefs.AnalyticsEvents;
import app.video.player.IjkMediaPlayerWrapper;
import lib.util.AsyncTaskRunner;

public class WallpaperRefreshTask extends AsyncTaskRunner.TaskCallback
{
    public final VideoWallpaper.WallpaperEngine wallpaper;

    public WallpaperRefreshTask(VideoWallpaper.WallpaperEngine wallpaper)
    {
        this.wallpaper = wallpaper;
    }

    @Override
    public Object doInBackground() throws Throwable {
        // onSuccess ignores this result and reads videoWidth and videoHeight from this engine
        // instead.
        return VideoWallpaper.WallpaperEngine.readVideoSize(wallpaper, wallpaper.getWallpaper().currentUrl);
    }

    @Override
    public void onSuccess(Object result)
    {
        final VideoEngine engine = wallpaper.videoPlayer;
        final VideoWallpaper videoWallpaper = wallpaper.getWallpaper();
        final String url = videoWallpaper.currentUrl;
        final int videoWidth = wallpaper.videoWidth;
        final int videoHeight = wallpaper.videoHeight;
        // A missing video is only reported as a failure; the old player and renderer are left
        // running.
        if (!VideoEngine.videoExists(url))
        {
            engine.notifyVideoState(false, "plugin onRefresh video is not exist");
        }
        else
        {
            final SurfaceHolder holder = engine.surfaceHolder;
            // Without a surface holder, nothing is rebuilt and nothing is reported.
            if (holder != null)
            {
                Surface surface = holder.getSurface();
                final Rect surfaceFrame = engine.surfaceHolder.getSurfaceFrame();
                final int height = surfaceFrame.height();
                final int width = surfaceFrame.width();
                // The scale is computed before teardown, from the frame's width and height and the
                // engine's stored video size.
                final Pair<Float, Float> scale = engine.computeScale(width, height, videoWidth, videoHeight, true);
                // release the previous player, surface and renderer
                if (engine.player != null)
                {
                    if (engine.controller != null)
                    {
                        // Focus is abandoned first, so the old manager's focusState is reset
                        // before its player goes away.
                        engine.controller.abandonFocus();
                    }
                    // The player is stopped and released before the surface it renders into is
                    // released.
                    engine.player.stop();
                    engine.player.release();
                    engine.player = null;
                }
                if (engine.surface != null)
                {
                    engine.surface.release();
                    engine.surface = null;
                }
                if (engine.renderer != null)
                {
                    engine.renderer.release();
                }
                if (engine.surfaceTexture != null)
                {
                    engine.surfaceTexture.release();
                }
                // The new renderer draws onto the holder's surface, and the player is pointed at
                // the captured texture below.
                final RenderThread renderThread = new RenderThread(surface, null);
                engine.renderer = renderThread;
                renderThread.scale = scale;
                renderThread.handler.sendEmptyMessage(RenderThread.MSG_MANAGED_STATE);
                final ManagedSurfaceTexture texture = engine.renderer.captureFrame();
                engine.surfaceTexture = texture;
                // If no texture is captured, surface still refers to the holder's own surface, and
                // the player draws straight onto it.
                if (texture != null)
                {
                    // The buffer uses the surface frame's size, for example 1080×2340, not the
                    // video's own dimensions.
                    texture.setDefaultBufferSize(width, height);
                    surface = new Surface(engine.surfaceTexture);
                }
                // Kept on the engine so the next refresh can release the Surface the player uses.
                // In the fallback case, this is the holder's surface itself.
                engine.surface = surface;
                final IjkMediaPlayerWrapper mediaPlayer = new IjkMediaPlayerWrapper();
                engine.player = mediaPlayer;
                // engine.muted becomes pauseWhenLost and soundEnabled becomes duckVolume. Full
                // volume is then applied only when muted is false and soundEnabled is true.
                engine.controller = new AudioFocusManager(mediaPlayer, engine.muted, engine.soundEnabled);
                try
                {
                    engine.player.initPlayer(AppContext.getContext());
                    engine.player.setEnableMediaCodec(false);
                    engine.player.setSurface(surface);
                    // A file path always uses the String overload. Other URLs are parsed as a Uri
                    // unless StorageUtils calls for a path data source.
                    if (!StorageUtils.isFilePath(url) && !StorageUtils.usePathDataSource())
                    {
                        engine.player.setDataSource(Uri.parse(url), null);
                    }
                    else
                    {
                        engine.player.setDataSource(url, null);
                    }
                    engine.player.setLooping(2002);
                    final IPlayer player = engine.player;
                    final boolean muted = engine.muted;
                    // Both channels get 0 when muted and 1 otherwise; for example, muted=true
                    // gives 0,0. The second argument reaches the same value through the inverted
                    // test.
                    player.setVolume(muted ? 0.0F : 1.0F, !muted ? 1.0F : 0.0F);
                    // The listener is also stored in engine.playerListener, which keeps it
                    // reachable while the player holds it.
                    engine.player.addPlayerEventListener(engine.playerListener = new MediaPlayerListener(engine));
                    // Playback does not start here; it starts in MediaPlayerListener.onPrepared
                    // once the asynchronous prepare completes.
                    engine.player.prepareAsync();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    engine.notifyVideoState(false, "plugin media play exception " + e.getMessage());
                    Bundle params = new Bundle();
                    params.putString("exception", e.getMessage());
                    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("live_wallpaper_exception", params);
                }
            }
        }
    }
}
