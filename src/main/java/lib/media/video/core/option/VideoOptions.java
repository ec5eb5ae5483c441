package lib.media.video.core.option;

import com.ralrilor.common.videoplayer.player.PlayerFactory;

import java.util.List;

import app.video.options.PlayerOption;
import media.video.player.core.progress.ProgressManager;

/**
 * The global player settings (VideoViewManager.getConfig()); the application sets them at start
 * and every video view reads them when it is created.
 */
public class VideoOptions {
    /** 9001 TextureView, 9002 SurfaceView, 9003 GLSurfaceView. */
    public int renderType = 9001;
    public int playerType = 9001;
    public int playerCore;
    public PlayerFactory playerFactory;
    public List<PlayerOption> ijkOptions;
    public ProgressManager progressManager;
    public Object cacheManager;
    public boolean enableMediaCodec;
    public boolean enableAudioFocus = true;
    public boolean enableParallelPlay;
    public boolean enableParallels;
    public boolean enableCachePos;
    public boolean enableLog;
    public boolean enableRetry;
    public boolean enableAutoResume;
    public boolean enableRootAccess;
    public boolean enableGlobalCache;
    public boolean enableOrientation;
    public boolean retryInSeconds;
    public int retryCount;
    public int idleMinute;
    public int timeoutInterval;
    public int defaultOutputFormat;
    /** 1001 default scale; see RenderView.setScaleType. */
    public int screenScaleType = 1001;
    /** 2001 play once, 2002 loop. */
    public int playRepeatType = 2001;
}
