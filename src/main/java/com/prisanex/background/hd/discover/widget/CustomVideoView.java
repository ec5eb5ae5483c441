/*
 * Extends the library VideoView with a cover image, a local-versus-network classification of the
 * source, progress stored under an optional uid, and forwarding of player callbacks to optional
 * listeners. setVideoThumbBg puts an ImageView at the bottom of the player container, and
 * addDisplay places the render surface above it. onVideoSizeChanged fills that ImageView with the
 * bitmap from BlurredFrameOnSubscribe for portrait videos. The overridden callbacks run the
 * superclass first and then notify any listener that is set, and an attached
 * DiscoverVideoController gets its speed label refreshed. getSavedProgress and saveProgress choose
 * the key the same way, so a position is read back under the key it was written with.
 */
package com.prisanex.background.hd.discover.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.render.GLSurfaceRenderView;
import com.ralrilor.common.videoplayer.render.SurfaceRenderView;
import com.ralrilor.common.videoplayer.render.TextureRenderView;
import com.ralrilor.common.videoplayer.ui.VideoView;

import com.prisanex.background.hd.discover.widget2.BlurredFrameOnSubscribe;
import com.base.lib.player.core.PlaybackSpeed;
import app.video.listener.PlayerEventListener;
import app.video.player.IjkMediaPlayerWrapper;
import app.util.BundleUtils;
import app.common.utils.RingtoneUtils;
import app.download2.StorageUtils;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CustomVideoView<P extends AbstractPlayer> extends VideoView<P> {
    public static final String TAG = CustomVideoView.class.getSimpleName();
    /**
     * When true, getSavedProgress returns 0, so any stored position is ignored.
     */
    public boolean skipSavedProgress;
    /**
     * Progress key used in place of the URL whenever it is non-empty.
     */
    public String uid;
    /**
     * Ensures the cover extraction starts at most once per setVideoThumbBg call; it is set before
     * the asynchronous work begins.
     */
    public boolean thumbLoaded;
    public int playType = -1;//默认-1，本地1，网络2

    public String thumbBackground;
    public ImageView thumbImageView;

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public CustomVideoView(@NonNull Context context) {
        super(context);
    }

    public CustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the cover ImageView only on the first call and inserts it at child index 0, so the
     * render view can sit above it; later calls reuse it. Every call re-arms thumbLoaded, so the
     * next portrait size report extracts a new cover. The call does nothing while the container is
     * null or the string is empty.
     */
    public void setVideoThumbBg(String videoThumbBg){
        if(null == mPlayerContainer || TextUtils.isEmpty(videoThumbBg)) return;
        if(null == thumbImageView) // 没有设置过封面
        {
            thumbImageView = new ImageView(getContext());
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPlayerContainer.addView(thumbImageView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        thumbLoaded = false;
        thumbBackground = videoThumbBg;
    }

    @Override
    public void addDisplay() {
        // Any previous surface is removed from the container and released before a new one is
        // built for renderType.
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.getView());
            mRenderView.release();
        }
        if (renderType == 9002) {
            mRenderView = new SurfaceRenderView(getContext(), mMediaPlayer);
        } else if (renderType == 9001) {
            mRenderView = new TextureRenderView(getContext(), mMediaPlayer);
        } else if (renderType == 9003) {
            mRenderView = new GLSurfaceRenderView(getContext(), mMediaPlayer);
        }

        if (mRenderView == null || mRenderView.getView() == null) return;
        onRendViewInstantiated(mRenderView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // 暂时只考虑有thumb时，addview的index
        mPlayerContainer.addView(mRenderView.getView(), (null == thumbImageView) ? 0 : 1, params);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
        if (null != playerEventListener) {
            playerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
        // Extraction needs both sides positive, a width no greater than the height, and an
        // existing cover view. For example, 720x1280 and 1080x1080 qualify, while 1920x1080 or 0x0
        // go to the else branch, which clears the cover image.
        if (videoWidth > 0 && videoHeight > 0 && videoWidth <= videoHeight && null != thumbImageView) {//只处理竖屏视频
            if (!thumbLoaded) {
                thumbLoaded = true;
                BlurredFrameOnSubscribe blurredFrameOnSubscribe = new BlurredFrameOnSubscribe(this);
                // The extraction runs on the io scheduler and the bitmap is applied on the main
                // thread, with LATEST keeping only the newest item if emissions outpace delivery.
                // A null bitmap or a null cover view is skipped, and onError does nothing, so a
                // failed extraction leaves the cover as it was.
                Flowable.create(blurredFrameOnSubscribe, BackpressureStrategy.LATEST)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSubscriber<Object>() {

                            @Override
                            public void onNext(Object o) {
                                Bitmap bitmap = (Bitmap) o;
                                if (null != bitmap && null != thumbImageView) {
                                    thumbImageView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }

                        });
            }
        } else {
            if (null != thumbImageView) {
                thumbImageView.setImageBitmap(null);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Resetting the stored size after the superclass release means the next video starts from
        // a zero size instead of the previous video's dimensions.
        mVideoSize = new int[]{0, 0};
    }

    @Override
    public void onUpdatePlayState(int playState) {
        super.onUpdatePlayState(playState);
        if (null != videoStateChangeListener) {
            videoStateChangeListener.onPlayStateChanged(playState);
        }
        // For state 6003, as in onPrepared below, only a DiscoverVideoController gets its speed
        // label refreshed; other controller types are left alone.
        if (playState == 6003
                && getVideoController() instanceof DiscoverVideoController) {
            DiscoverVideoController controller = (DiscoverVideoController) getVideoController();
            controller.updateSpeedText();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (null != playerEventListener) {
            playerEventListener.onPrepared();
        }
        BaseVideoController controller = getVideoController();
        if (controller instanceof DiscoverVideoController) {
            ((DiscoverVideoController) controller).updateSpeedText();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (null != playerEventListener) {
            playerEventListener.onInfo(what, extra);
        }
    }

    @Override
    public void onError(Throwable throwable, int what, int extra) {
        super.onError(throwable, what, extra);
        if (null != playerEventListener) {
            playerEventListener.onError(throwable, what, extra);
        }
    }

    @Override
    public void setUrl(String url, Map<String, String> headers) {
        super.setUrl(url, headers);
        // Classification runs only while playType is still -1, so a value from setPlayType or an
        // earlier setUrl is kept.
        Uri uri = Uri.parse(url);
        //本地优先判断
        if (-1 == playType) {
            // Local sources are checked first: an android.resource, file or content scheme, a URL
            // without a scheme such as /sdcard/a.mp4, or, when storage is available, a URL
            // starting with the path RingtoneUtils.toPath builds from external storage all give 1.
            // Otherwise http, https or any URL starting with http gives 2, and anything else, such
            // as an rtmp URL, falls back to 1.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())
                    || ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                    || ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    || uri.getScheme() == null
                    || (StorageUtils.isAvailable() && url.startsWith(RingtoneUtils.toPath(Environment.getExternalStorageDirectory())))) {
                playType = 1;
            } else if ("http".equals(uri.getScheme())
                    || "https".equals(uri.getScheme())
                    || url.startsWith("http")) {
                playType = 2;
            } else {
                playType = 1;
            }
        }
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController controller) {
        super.setVideoController(controller);
        if (null != controller) {
            // Pushes the current play state into a newly attached controller so its display
            // matches playback at once.
            controller.setPlayState(getCurrentPlayState());
        }
    }

    public void setVideoStateChangeListener(VideoStateChangeListener videoStateChangeListener) {
        this.videoStateChangeListener = videoStateChangeListener;
    }

    /**
     * The listener fields are public and may be null; every call site here checks for null before
     * invoking them.
     */
    public VideoStateChangeListener videoStateChangeListener;

    public void setOnResetListener(OnResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public interface VideoStateChangeListener {
        void onPlayStateChanged(int playState);
    }

    public interface OnResetListener {
        void Reset();
    }

    public OnResetListener resetListener;

    public PlayerEventListener playerEventListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    @Override
    public long getSavedProgress() {
        // The lookup key is uid when it is non-empty, otherwise mUrl. Without a progress manager
        // the result is 0, and skipSavedProgress forces 0 before any lookup.
        if(skipSavedProgress)
            return 0;
        if (!TextUtils.isEmpty(uid)) {
            return null != mProgressManager ? mProgressManager.getProgress(uid) : 0;
        } else {
            return null != mProgressManager ? mProgressManager.getProgress(mUrl) : 0;
        }
    }

    @Override
    public void saveProgress() {
        // Writes mCurrentPosition under the same key getSavedProgress reads; nothing is stored
        // when there is no progress manager.
        if (null != mProgressManager) {
            if (!TextUtils.isEmpty(uid) ) {
                mProgressManager.putProgress(uid, mCurrentPosition);
            } else {
                mProgressManager.putProgress(mUrl, mCurrentPosition);
            }
        }
        BundleUtils.logMessage("saveProgress: \tmProgressManager\t").append(mProgressManager).append("\tuid\t").append(uid).toString();

    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
    }

    @Override
    public void startPrepare(boolean reset) {
        super.startPrepare(reset);
        // The reset listener fires only for reset preparations, after the superclass has started
        // preparing.
        if (reset && null != resetListener) {
            resetListener.Reset();
        }
    }

    @Override
    public void seekTo(long time) {
        // Calls outside a playback state are ignored. Inside one, state 6007 is published first.
        // Then, when the duration is known, the target moves back one second if the result stays
        // positive: 5000 seeks to 4000, while 800 and 1000 seek unchanged.
        if (isInPlaybackState()) {
            onUpdatePlayState(6007);
            if (getDuration() > 0) {
                // 回退一秒再跳转
                super.seekTo(time - 1000 >0? time-1000:time);
            } else {
                super.seekTo(time);
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public boolean setSpeed(@NonNull PlaybackSpeed speed) {
        // The speed is applied and remembered only in a playback or completed state; otherwise
        // nothing changes and false reports that the request was dropped.
        if (isInPlaybackStateOrCompleted()) {
            mCurrentSpeed = speed;
            mMediaPlayer.setSpeed(speed.value);
            return true;
        }
        return false;
    }

    @Override
    public float getSpeed() {
        if (mMediaPlayer instanceof IjkMediaPlayerWrapper) {
        }
        return super.getSpeed();
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        // This applies only when the created player is the ijk wrapper. After the superclass
        // creates it, the underlying IjkMediaPlayer gets a probesize format option and a
        // soundtouch player option, and MediaCodec decoding is switched on through the wrapper.
        if (mMediaPlayer instanceof IjkMediaPlayerWrapper) {
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) ((IjkMediaPlayerWrapper) mMediaPlayer).getRealMediaPlayer();
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1048576);//加大探测深度
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            ((IjkMediaPlayerWrapper) mMediaPlayer).setEnableMediaCodec(true);
        }
    }

    @Override
    public boolean isPlaying(){
        return super.isPlaying();
    }
}
