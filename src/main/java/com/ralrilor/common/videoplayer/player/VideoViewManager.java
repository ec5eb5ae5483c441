package com.ralrilor.common.videoplayer.player;

import java.util.ArrayList;
import java.util.List;

import lib.media.video.core.option.VideoOptions;

/**
 * Holds the global VideoOptions and the video views that have started, so that starting one pauses
 * the others.
 */
public class VideoViewManager {
    private static final VideoOptions CONFIG = new VideoOptions();
    private static final VideoViewManager INSTANCE = new VideoViewManager();
    private final List<AbstractVideoView> videoViews = new ArrayList<>();

    public static VideoOptions getConfig() {
        return CONFIG;
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void addVideoView(AbstractVideoView view) {
        if (!videoViews.contains(view)) {
            videoViews.add(view);
        }
    }

    public void removeVideoView(AbstractVideoView view) {
        videoViews.remove(view);
    }

    /**
     * Pauses every started view that is playing, unless parallel play is on.
     */
    public void pauseOther() {
        if (CONFIG.enableParallelPlay) {
            return;
        }
        for (AbstractVideoView view : new ArrayList<>(videoViews)) {
            view.pause();
        }
    }
}
