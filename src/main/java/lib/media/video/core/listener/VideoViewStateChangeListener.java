package lib.media.video.core.listener;

/**
 * Told when a video view's play state (6001 idle .. 6010 stopped) or player state (7001 normal,
 * 7002 full screen, 7003 tiny screen) changes.
 */
public interface VideoViewStateChangeListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
