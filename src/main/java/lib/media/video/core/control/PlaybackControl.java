package lib.media.video.core.control;

import com.base.lib.player.core.PlaybackSpeed;

/**
 * What a video controller may ask of the video view it controls.
 */
public interface PlaybackControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferedPercentage();

    int[] getVideoSize();

    void rePlayCurrent();

    void rePlay(int repeatType);

    float getSpeed();

    boolean setSpeed(PlaybackSpeed speed);

    void setScaleType(int scaleType);
}
