package app.media.player.config.listener;

import app.video.listener.PlayerEventListener;

/**
 * PlayerEventListener with empty methods, so a caller overrides only the events it needs.
 */
public class PlayerEventAdapter implements PlayerEventListener {
    @Override
    public void onError(Throwable e, int what, int extra) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
