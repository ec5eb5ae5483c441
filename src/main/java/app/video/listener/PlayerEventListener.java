package app.video.listener;

/**
 * Events a player reports to its video view and the other registered listeners.
 */
public interface PlayerEventListener {
    void onError(Throwable e, int what, int extra);

    void onCompletion();

    void onInfo(int what, int extra);

    void onPrepared();

    void onRepeat();

    void onVideoSizeChanged(int width, int height);
}
