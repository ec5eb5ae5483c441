/*
 * Adds definition bookkeeping to CustomVideoView: a current definition label and a
 * string-to-string map kept in insertion order, both stored and returned through plain accessors.
 * It also adds a position getter that can pin a recovery position. The other overrides forward to
 * the superclass unchanged.
 */
package com.prisanex.background.hd.discover.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.controller.BaseVideoController;
import com.ralrilor.common.videoplayer.player.AbstractPlayer;

import com.base.lib.player.core.VideoDefinition;
import lib.media.video.core.control.PlaybackControl;

import java.util.LinkedHashMap;

public class DefinitionVideoView<P extends AbstractPlayer> extends CustomVideoView<P> implements PlaybackControl{
    public String currentDefinition;
    public LinkedHashMap<String, String> definitionLinkMap;
    public DefinitionVideoView(@NonNull Context context) {
        super(context);
    }

    public DefinitionVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always returns null here, so callers must handle a missing map.
     */
    public LinkedHashMap<VideoDefinition, String> getDefinitionMap(){
        return null;
    }

    public String getCurrentDefinition() {
        return currentDefinition;
    }

    public void setCurrentDefinition(String currentDefinition) {
        this.currentDefinition = currentDefinition;
    }

    public LinkedHashMap<String,String> getDefinitionStrMap() {
        return definitionLinkMap;
    }

    public void setDefinitionLinkmap(LinkedHashMap<String, String> definitionStrMap) {
        this.definitionLinkMap = definitionStrMap;
    }

    @Override
    public void onError(Throwable throwable, int what, int extra) {
        super.onError(throwable, what, extra);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void setVideoController(@Nullable BaseVideoController controller) {
        super.setVideoController(controller);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
    }

    /**
     * 获取当前进度；needRecoverPos 为 true 时同时记录为上次播放位置，之后返回该位置
     */
    @Override
    public long getCurrentPosition(boolean needRecoverPos) {
        // Outside a playback state it returns 0 and leaves the stored positions untouched. This
        // method only ever sets the recovery flag and never clears it. A call with true at 12000
        // returns 12000, and a later call with false at 15000 stores 15000 as the current position
        // but still returns 12000.
        if (isInPlaybackState()) {
            if (needRecoverPos) {
                mCurrentPosition = (mLastPlayedPosition = mMediaPlayer.getCurrentPosition());
                this.needRecoverPos = true;
            } else {
                mCurrentPosition = mMediaPlayer.getCurrentPosition();
            }
            return this.needRecoverPos ? mLastPlayedPosition : mCurrentPosition;
        } else {
            return 0;
        }
    }

    @Override
    public void onRepeat() {
        super.onRepeat();
    }
}
