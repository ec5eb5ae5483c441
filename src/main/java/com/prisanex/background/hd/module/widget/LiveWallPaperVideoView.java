/*
 * Subclass of VideoView whose three constructors and overrides of initPlayer, release, resume and
 * setPlayerState each pass straight to the superclass without adding behavior. It gives a separate
 * type that layouts and code can name. Any player logic lives in VideoView.
 */
package com.prisanex.background.hd.module.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.common.videoplayer.ui.VideoView;

public class LiveWallPaperVideoView extends VideoView {
    public LiveWallPaperVideoView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * The state value is passed through unchanged; its meaning is set by VideoView.
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
    }

    public LiveWallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWallPaperVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
