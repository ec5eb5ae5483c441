package com.base.lib.player.core;

import lib.media.video.core.control.PlaybackControl;

/**
 * PlaybackControl of a view that also switches to and from full screen.
 */
public interface VideoPlayerController extends PlaybackControl {
    void startPrepare(boolean reset);

    boolean isInFullScreen();

    void enterFullScreen();

    void quiteFullScreen();
}
