/*
 * Video view that selects its player core through a PlayerFactory. Each constructor chains to the
 * next, with null attributes and style 0 as defaults. The controller and player callbacks pass
 * straight through to AbstractVideoView3.
 */
package com.ralrilor.common.videoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.player.AbstractPlayer;
import com.ralrilor.common.videoplayer.player.AbstractVideoView3;
import com.ralrilor.common.videoplayer.player.PlayerFactory;

public class VideoView<P extends AbstractPlayer> extends AbstractVideoView3<P> {

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置播放核心
     */
    public void setPlayerFactory(PlayerFactory<P> playerFactory) {
        // Null is rejected at once, so mPlayerFactory never becomes null through this setter.
        if (playerFactory == null) {
            throw new IllegalArgumentException("PlayerFactory can not be null!");
        }
        mPlayerFactory = playerFactory;
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController videoController) {
        // A null controller is allowed here and passed on unchanged.
        super.setVideoController(videoController);
    }

    @Override
    public void onPrepared() {
        // All player event overrides below only delegate to the superclass.
        super.onPrepared();
    }

    @Override
    public void onUpdatePlayState(int playState) {
        super.onUpdatePlayState(playState);
    }

    @Override
    public void onError(Throwable exception, int errorCode, int extra) {
        super.onError(exception, errorCode, extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }
}
