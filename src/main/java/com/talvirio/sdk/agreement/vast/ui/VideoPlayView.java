/*
 * Plays one video URL on this TextureView through a MediaPlayer and reports start, progress,
 * pause, completion and errors to an OnVideoPlayListener. setupVideoView stores the URL and
 * registers the view as its own surface listener. When the surface texture becomes available, the
 * player is reset, given the URL and prepared asynchronously; the prepared callback starts
 * playback, seeks to any saved position and starts a once-per-second progress loop on
 * progressHandler. pauseVideo saves currentPosition and sets paused, which later decides whether a
 * new surface only reattaches the player or rebuilds it. Completion sets isFinish, which blocks
 * later resumes and surface setup.
 */
package com.talvirio.sdk.agreement.vast.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.talvirio.sdk.agreement.vast.media.MediaPlayerController;

import java.io.IOException;

public class VideoPlayView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener{
    /**
     * Set once the first onInfo event has reached the listener, so onVideoPlaying is delivered at
     * most once for this view.
     */
    private boolean hasCallback = false;
    private static final String TAG = "VideoPlayView";
    /**
     * Message code of the self-rescheduling progress loop; it is used only as an identifier.
     */
    private static final int PROGRESS_FLAG = 1221;
    /**
     * The mode decides two things: only AUTO_COMPLETE resumes when the view becomes visible again,
     * and only AUTO_START keeps a paused player and reattaches it to a new surface instead of
     * resetting it. AUTO_NO takes neither path.
     */
    public static final int PLAY_MODE_AUTO_COMPLETE = 1;
    public static final int PLAY_MODE_AUTO_START = 2;
    public static final int PLAY_MODE_AUTO_NO = 3;

    private int mVideoWidth;
    private int mVideoHeight;
    private boolean isFirstShow = true;
    private boolean paused = false;
    private boolean isFinish = false;
    /**
     * Playback position in milliseconds saved by pauseVideo and sought to after the next prepare;
     * 0 means play from the start, since the seek is skipped.
     */
    private int currentPosition = 0;
    /**
     * True only from onPrepared until the next reset or release; it gates progress reporting and
     * the plain start in resumeVideo.
     */
    private boolean isAvailable = false;
    /**
     * Set by onMeasure when exactly one side is EXACTLY and the other AT_MOST; a video size change
     * then requests a relayout so onMeasure can apply the aspect ratio, instead of applying the
     * centering transform.
     */
    private boolean needMeasure = false;

    private Surface surface;
    private MediaPlayer mediaPlayer;

    private String sourceUrl;
    private String playingUrl = null;

    private int playMode = PLAY_MODE_AUTO_COMPLETE;

    private OnVideoPlayListener videoShowListener;
    private MediaPlayerController controller;

    /**
     * Set by setupVideoView; pauseVideo and resumeVideo return at once until then.
     */
    private boolean isPlayerInited = false;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    /**
     * Each PROGRESS_FLAG message reports the position and duration in milliseconds (as floats) and
     * then schedules the next one a second later. The chain runs until the messages are removed.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PROGRESS_FLAG) {
                try {
                    if (mediaPlayer != null && isAvailable) {
                        float current = mediaPlayer.getCurrentPosition();
                        float total = mediaPlayer.getDuration();

                        if (videoShowListener != null) {
                            videoShowListener.onVideoProgressChanged(current, total);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Rescheduling sits in finally so a throwing or not-yet-prepared player does
                    // not end the loop.
                    progressHandler.sendEmptyMessageDelayed(PROGRESS_FLAG, 1000);
                }

            }
        }
    };

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
        // Once the video has completed, a new surface does not restart playback.
        if (isFinish) {
            return;
        }
        // The previous Surface wrapper is released before the new texture is wrapped.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // In AUTO_START a paused player keeps its prepared state and position, so only the new
            // surface is attached; playback stays paused until resumeVideo.
            if (paused) {
                if (playMode == PLAY_MODE_AUTO_START) {
                    mediaPlayer.setSurface(surface);
                    return;
                } else {
                    // Cleared before reset so progress reporting and resumeVideo ignore the player
                    // until it is prepared again.
                    isAvailable = false;
                    mediaPlayer.reset();
                }
            } else {
                isAvailable = false;
                mediaPlayer.reset();
            }
            // With no URL the player stays reset and idle.
            if (TextUtils.isEmpty(sourceUrl)) {
                return;
            }
            // Records the URL actually loaded; the pause and finish callbacks report it.
            playingUrl = sourceUrl;
            mediaPlayer.setDataSource(sourceUrl);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts before the seek, so a rebuilt player continues from the
                    // saved pause point rather than from zero.
                    isFirstShow = false;
                    VideoPlayView.this.mediaPlayer.start();
                    isAvailable = true;
                    int position = currentPosition;
                    if (currentPosition > 0) {
                        VideoPlayView.this.mediaPlayer.seekTo(currentPosition);
                    }
                    // After a pause the rebuilt player does not report a fresh start.
                    if (!paused) {
                        if (videoShowListener != null) {
                            videoShowListener.onVideoStart();
                        }
                    }
                    if (progressHandler != null) {
                        progressHandler.sendEmptyMessage(PROGRESS_FLAG);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (IOException e) {
            e.printStackTrace();
            if (videoShowListener != null) {
                videoShowListener.onVideoError(-1, "create player error");
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Stops the progress loop and pauses, which saves the position. Returning true lets the
     * TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (progressHandler != null && progressHandler.hasMessages(PROGRESS_FLAG)) {
            progressHandler.removeMessages(PROGRESS_FLAG);
        }
        pauseVideo();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // The size is read from the player field rather than from the callback arguments.
        mVideoWidth = this.mediaPlayer.getVideoWidth();
        mVideoHeight = this.mediaPlayer.getVideoHeight();
        if (needMeasure) {
            requestLayout();
        } else {
            updateTextureViewSizeCenter();
        }
    }

    /**
     * Reports the duration in milliseconds and the last rendered frame taken from the view.
     * isFinish then makes resumeVideo and onSurfaceTextureAvailable return early.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        float total = 0;
        try {
            total = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoShowListener != null) {
            videoShowListener.onVideoFinished(playingUrl, total, getBitmap());
        }
        if (progressHandler != null) {
            if (progressHandler.hasMessages(PROGRESS_FLAG)) {
                progressHandler.removeMessages(PROGRESS_FLAG);
            }
        }
        isFinish = true;
        setClickable(true);
    }

    /**
     * Reports code -1, then stops and releases the player and sets it to null, so a later
     * resumeVideo can only rebuild it through the screen-off path.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (videoShowListener != null) {
            videoShowListener.onVideoError(-1, "player error");
        }
        releaseVideoView();
        if (progressHandler != null) {
            if (progressHandler.hasMessages(PROGRESS_FLAG)) {
                progressHandler.removeMessages(PROGRESS_FLAG);
            }
        }

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Any first info event, whatever its code, counts as playing.
        if (!hasCallback) {
            if(videoShowListener != null) {
                videoShowListener.onVideoPlaying();
                hasCallback = true;
            }
        }
        return false;
    }

    /**
     * 更新TextureView大小，自适应中心居中显示
     */
    private void updateTextureViewSizeCenter() {
        // Example: a 1080x1920 view and a 1920x1080 video give sx 0.5625 and sy about 1.78. The
        // translate and inverse scale first map the stretched texture back to the video's own
        // size, offset by (-420, 420). The postScale by the smaller ratio about the view center
        // then yields a 1080x607.5 picture spanning y 656.25 to 1263.75, centered vertically.
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;
        Matrix matrix = new Matrix();
        //先设置 x,y的平移量，再设置伸缩比例
        matrix.preTranslate((getWidth() - mVideoWidth) / 2,
                (getHeight() - mVideoHeight) / 2);

        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //视频在不规则view中的绘制应该是从点(0,0)按照原来宽高来绘制。（左边或上边可能会出现黑边） 需要按照哪条边实现全屏，则x,y方向scale到view原来的宽高
        //而如果不规则view原来的宽高小于视频的宽高这需要l伸缩比小的。
        if (sx >= sy) {
            // sy is the smaller ratio here, so the height fits the view and the width shrinks by
            // the same factor, keeping the aspect ratio.
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        } else {
            // sx is the smaller ratio here, so the width fits the view.
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }
        float temp1 = getWidth();
        float temp2 = getHeight();
        int layoutLeft = (int) ((getWidth() - mVideoWidth) / 2);
        int layoutTop = (int) ((getHeight() - mVideoHeight) / 2);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        //设置矩阵
        setTransform(matrix);
        //post刷新子线程
        postInvalidate();
    }

    /**
     * Hiding the view always pauses, but showing it resumes only in AUTO_COMPLETE.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            pauseVideo();
        } else {
            if (playMode == PLAY_MODE_AUTO_COMPLETE) {
                resumeVideo();
            }
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen-off pauses; the pause also records the screen state that resumeVideo checks.
        if (screenState == SCREEN_STATE_OFF) {
            pauseVideo();
        }
    }

    /**
     * When one side is fixed and the other only bounded, and the video size is known, the free
     * side follows the video's aspect ratio. Example: width EXACTLY 1080 and a 1920x1080 video
     * give a ratio of about 1.78 and a height of 607. In any other case the measurement from super
     * stands.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //如果宽和高只有一个是精确值，那么记录这一状态下的标志，用于进行下一次布局的时候使用
        if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST)
                || (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY)) {
            // The flag is set even before the video size is known, so the later size callback
            // triggers this path again.
            needMeasure = true;
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                //父布局没有规定宽高的范围，所以必须要根据视频的宽高写规则
                float vRadio = mVideoWidth / (float) mVideoHeight;
                int width = getWidth();
                int height = getHeight();
                int measureWidth = getMeasuredWidth();
                int measureHeight = getMeasuredHeight();

                if (widthMode == MeasureSpec.EXACTLY) {
                    setMeasuredDimension(widthSize, (int) (widthSize / vRadio));
                } else {
                    setMeasuredDimension((int) (heightSize * vRadio), heightSize);
                }
                return;
            }
        }

        //以上都不满足，则根据正常的处理方式就行
        int width = getWidth();
        int height = getHeight();
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
    }

    /**
     * Playback starts only from onSurfaceTextureAvailable, so the URL must be set before the
     * surface arrives.
     */
    public void setupVideoView(String url) {
        sourceUrl = url;
        setSurfaceTextureListener(this);
        isPlayerInited = true;
    }

    public void setupVideoView(String url, int mode) {
        this.playMode = mode;
        setupVideoView(url);
        isPlayerInited = true;
    }

    /**
     * Only the current player is muted; if there is none yet, the call does nothing.
     */
    public void closeVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void openVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    /**
     * Only a playing player is affected: the position is saved in milliseconds, paused is set and
     * the listener is told.
     */
    public void pauseVideo() {
        if (!isPlayerInited) {
            return;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            paused = true;
            currentPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            if (videoShowListener != null) {
                videoShowListener.onVideoPaused(playingUrl, currentPosition);
            }
        }

        // The screen state is sampled on every call, even when nothing was playing, and stored for
        // resumeVideo.
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

        isScreenOn = powerManager.isScreenOn();

        boolean screenOn = powerManager.isScreenOn();

    }

    /**
     * The progress handler is dropped only when a progress message was pending; after that the
     * null checks at every sender keep the loop from restarting.
     */
    public void releaseVideoView() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isAvailable = false;
        }

        if (progressHandler != null) {
            if (progressHandler.hasMessages(PROGRESS_FLAG)) {
                progressHandler.removeMessages(PROGRESS_FLAG);
                progressHandler = null;
            }
        }
    }

    /**
     * The screen state last seen by pauseVideo; it defaults to true.
     */
    private boolean isScreenOn = true;

    /**
     * Restarts the progress loop. If a prepared player exists, it continues playback from where it
     * paused; if the player is null and the screen was off at the last pause, it builds a new one
     * on the current surface.
     */
    public void resumeVideo() {
        if (isFinish) {
            return;
        }
        if (!isPlayerInited) {
            return;
        }

        if (progressHandler != null) {
            // Pending messages are removed before sending so only one progress chain runs.
            if (progressHandler.hasMessages(PROGRESS_FLAG)) {
                progressHandler.removeMessages(PROGRESS_FLAG);
            }
            progressHandler.sendEmptyMessage(PROGRESS_FLAG);
        }

        if (mediaPlayer != null) {
            // An unprepared player is left alone; its onPrepared callback starts it.
            if (mediaPlayer.isPlaying() || !isAvailable) {
                return;
            }
            mediaPlayer.start();
        } else {
            //息屏后重新播放
            if (!isScreenOn) {
                try {
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(sourceUrl);
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            isFirstShow = false;
                            VideoPlayView.this.mediaPlayer.start();
                            isAvailable = true;
                            int position = currentPosition;
                            if (currentPosition > 0) {
                                VideoPlayView.this.mediaPlayer.seekTo(currentPosition);
                            }
                            // Unlike the surface path, this path starts the progress loop and
                            // reports a start only when not paused.
                            if (!paused) {
                                if (progressHandler != null) {
                                    progressHandler.sendEmptyMessage(PROGRESS_FLAG);
                                }
                                if (videoShowListener != null) {
                                    videoShowListener.onVideoStart();
                                }
                            }
                        }
                    });
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnInfoListener(this);
                    mediaPlayer.setOnErrorListener(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (videoShowListener != null) {
                        videoShowListener.onVideoError(-1, "create player error");
                    }
                }
            }
        }
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        this.videoShowListener = listener;
    }
}
