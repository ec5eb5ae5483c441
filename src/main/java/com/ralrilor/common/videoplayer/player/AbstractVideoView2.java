/*
 * Keeps the picture and playback settings of a video view (repeat type, scale, speed, mirror and
 * rotation) in fields so they outlive the underlying player and render view. readFromOptions seeds
 * scale and repeat type from the options and lets XML attributes override them. Each setter stores
 * its value and pushes it to mMediaPlayer or mRenderView when one exists. onRendViewInstantiated
 * and onPrepared apply the stored values to a new view or a freshly prepared player. release can
 * return chosen settings to their defaults, one by one or all at once.
 */
package com.ralrilor.common.videoplayer.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilor.videoplayerlib.R;

import lib.media.video.core.option.VideoOptions;
import lib.media.video.core.control.PlaybackControl;
import com.base.lib.player.core.PlaybackSpeed;
import lib.media.video.core.render.RenderView;

/**
 * 播放器。
 */
public abstract class AbstractVideoView2<P extends AbstractPlayer> extends BaseVideoView<P> implements PlaybackControl {
    /**
     * 播放模式
     */
    public int playRepeatType;
    /**
     * 当前视频画面的缩放模式
     */
    public int mCurrentScreenScaleType;
    /**
     * 当前播放器的播放速度
     */
    public PlaybackSpeed mCurrentSpeed = PlaybackSpeed.NORMAL_SPEED;
    /**
     * 当前视频画面的镜像模式
     */
    public int mCurrentMirrorType;
    /**
     * 当前视频画面的旋转模式
     */
    public int mCurrentRotationType;

    /**
     * Per-setting flags read by release: when one is true, that setting returns to its default
     * after release even if resetPlayOptions is false.
     */
    public boolean resetScaleType;
    public boolean resetSpeed;
    public boolean resetPlayRepeatType;
    public boolean resetMirrorType;
    public boolean resetRotationType;

    /**
     * Master flag: when true, release resets all five settings whatever the per-setting flags say.
     */
    public boolean resetPlayOptions;

    public AbstractVideoView2(@NonNull Context context) {
        super(context);
    }

    public AbstractVideoView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractVideoView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前播放模式。
     */
    public int getPlayRepeatType() {
        return playRepeatType;
    }

    /**
     * 当前视频画面的缩放模式。
     */
    public int getCurrentScaleType() {
        return mCurrentScreenScaleType;
    }

    /**
     * 当前播放器的播放速度
     */
    @Override
    public float getSpeed() {
        // Falls back to 1.0 when mCurrentSpeed is null, since the field is public and can be
        // overwritten.
        return null != mCurrentSpeed ? mCurrentSpeed.value : 1.0f;
    }

    /**
     * 当前视频画面的镜像模式
     */
    public int getMirrorRotation() {
        return mCurrentMirrorType;
    }

    /**
     * 当前视频画面的旋转模式
     */
    public int getRotationType() {
        return mCurrentRotationType;
    }

    /**
     * 设置操作模式。
     *
     * @param resetPlayOptions 为true时，释放时重置所有的播放器模式
     */
    public void setResetPlayOptions(boolean resetPlayOptions) {
        this.resetPlayOptions = resetPlayOptions;
    }

    public void setResetMirrorType(boolean resetMirrorType) {
        this.resetMirrorType = resetMirrorType;
    }

    public void setResetPlayRepeatType(boolean resetPlayRepeatType) {
        this.resetPlayRepeatType = resetPlayRepeatType;
    }

    public void setResetRotationType(boolean resetRotationType) {
        this.resetRotationType = resetRotationType;
    }

    public void setResetScaleType(boolean resetScaleType) {
        this.resetScaleType = resetScaleType;
    }

    public void setResetSpeed(boolean resetSpeed) {
        this.resetSpeed = resetSpeed;
    }

    public boolean isResetMirrorType() {
        return resetMirrorType;
    }

    public boolean isResetPlayOptions() {
        return resetPlayOptions;
    }

    public boolean isResetPlayRepeatType() {
        return resetPlayRepeatType;
    }

    public boolean isResetRotationType() {
        return resetRotationType;
    }

    public boolean isResetScaleType() {
        return resetScaleType;
    }

    public boolean isResetSpeed() {
        return resetSpeed;
    }

    /**
     * 初始化播放器的一些配置
     */
    @Override
    public void readFromOptions(@NonNull Context context, @Nullable AttributeSet attributeSet, VideoOptions options) {
        // The base class reads its options first, then the options object seeds scale and repeat
        // type. XML attributes override these only when present, so the 1001 and 2001 defaults
        // passed to getInt are never used.
        super.readFromOptions(context, attributeSet, options);
        mCurrentScreenScaleType = options.screenScaleType;
        playRepeatType = options.playRepeatType;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.attrsMulti);
        if (typedArray.hasValue(R.styleable.attrsMulti_playerScaleType)) {
            mCurrentScreenScaleType = typedArray.getInt(R.styleable.attrsMulti_playerScaleType, 1001);
        }
        if (typedArray.hasValue(R.styleable.attrsMulti_playRepeatType)) {
            playRepeatType = typedArray.getInt(R.styleable.attrsMulti_playRepeatType, 2001);
        }
        // The TypedArray must be recycled once reading is done; it is not touched after this.
        typedArray.recycle();
    }

    /**
     * 配置播放参数
     */
    @Override
    public void setOptions() {
        // Pushes the stored codec choice, repeat type and speed to the player. mMediaPlayer is
        // used without a null check, so it must already exist.
        mMediaPlayer.setEnableMediaCodec(mEnableMediaCodec);
        mMediaPlayer.setLooping(playRepeatType);
        mMediaPlayer.setSpeed(getSpeed());
    }

    /**
     * 当regionView创建后的一些回调
     */
    @Override
    public void onRendViewInstantiated(RenderView regionView) {
        // Gives a newly created render view the current scale, rotation and mirror settings.
        if (regionView != null) {
            regionView.setScaleType(mCurrentScreenScaleType);
            // Both callers pass mRenderView, which setRotationType turns to the code's angle.
            setRotationType(mCurrentRotationType);
            regionView.setMirrorType(mCurrentMirrorType);
        }
    }

    /**
     * 切换视频画面缩放模式
     */
    @Override
    public void setScaleType(int screenScaleType) {
        // The value is stored even when no render view exists yet, and onRendViewInstantiated or
        // onPrepared applies it later.
        mCurrentScreenScaleType = screenScaleType;
        if (null != mRenderView) {
            mRenderView.setScaleType(screenScaleType);
        }
    }

    /**
     * 设置播放速度
     */
    @Override
    public boolean setSpeed(PlaybackSpeed speed) {
        if (null != speed) {
            // In a playback or completed state the speed goes straight to the player. In state
            // 6002 or 6001 it is only stored, and onPrepared passes it through setSpeed again. A
            // null speed or any other state changes nothing and returns false.
            if (isInPlaybackStateOrCompleted()) {
                mCurrentSpeed = speed;
                mMediaPlayer.setSpeed(speed.value);
                return true;
            } else if (getCurrentPlayState() == 6002 || mCurrentPlayState == 6001) {
                mCurrentSpeed = speed;
                return true;
            }
        }
        return false;
    }

    @Override
    public void rePlay(int repeatType) {
        setPlayRepeatType(repeatType);
        // For repeat type 2002 the saved position is cleared so playback starts again from 0;
        // other types keep mCurrentPosition. startPrepare(true) then resets the player before
        // preparing again.
        if (repeatType == 2002) {
            mCurrentPosition = 0;
        }
        startPrepare(true);
    }

    /**
     * 设置播放模式
     */
    public void setPlayRepeatType(int playMode) {
        playRepeatType = playMode;
        // Stored even without a player; setOptions and onPrepared push playRepeatType once a
        // player exists.
        if (null != mMediaPlayer)
            mMediaPlayer.setLooping(playMode);
    }

    /**
     * 调整画面旋转
     *
     * @param rotateType 4001 不旋转，4002 旋转90度，4003 旋转270度，4004 旋转180度
     */
    public void setRotationType(int rotateType) {
        // With no render view the call returns before storing, so mCurrentRotationType keeps its
        // old value.
        if (null == mRenderView) {
            return;
        }
        mCurrentRotationType = rotateType;
        // Maps the code to degrees, for example 4003 to 270. A code outside 4001 to 4004 is stored
        // but leaves the view's rotation as it was.
        switch (rotateType) {
            case 4001:
                mRenderView.setVideoRotation(0);
                break;
            case 4002:
                mRenderView.setVideoRotation(90);
                break;
            case 4003:
                mRenderView.setVideoRotation(270);
                break;
            case 4004:
                mRenderView.setVideoRotation(180);
                break;
        }
    }

    /**
     * 调整画面镜像
     *
     * @param mirrorRotation 镜像模式，3001 为默认值
     */
    public void setMirrorType(int mirrorRotation) {
        mCurrentMirrorType = mirrorRotation;
        if (null != mRenderView) {
            mRenderView.setMirrorType(mirrorRotation);
        }
    }

    /**
     * 设置画面的水平偏移
     */
    public void setHorizontalBias(float horizontalBias) {
        // Ignored when no render view exists, and the bias is not kept for later views.
        if (null != mRenderView) {
            mRenderView.setHorizontalBias(horizontalBias);
        }
    }

    /**
     * 设置画面的垂直偏移
     */
    public void setVerticalBias(float verticalBias) {
        if (null != mRenderView) {
            mRenderView.setVerticalBias(verticalBias);
        }
    }

    /**
     * Same effect as setResetSpeed.
     */
    public void resetSpeed(boolean resetSpeed) {
        this.resetSpeed = resetSpeed;
    }


    @Override
    public void release() {
        // The base release runs first. Then each setting whose own flag or resetPlayOptions is set
        // goes back to its default: normal speed, repeat 2001, scale 1001, rotation 4001 (0
        // degrees) and mirror 3001.
        super.release();
        if (isResetPlayOptions() || isResetSpeed()) {
            // Goes through setSpeed, so normal speed is stored only if the play state left by
            // super.release() passes setSpeed's checks.
            setSpeed(PlaybackSpeed.NORMAL_SPEED);
        }
        if (isResetPlayOptions() || isResetPlayRepeatType()) {
            setPlayRepeatType(2001);
        }
        if (isResetPlayOptions() || isResetScaleType()) {
            setScaleType(1001);
        }
        if (isResetPlayOptions() || isResetRotationType()) {
            setRotationType(4001);
        }
        if (isResetPlayOptions() || isResetMirrorType()) {
            setMirrorType(3001);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // After preparation every stored setting is applied again in turn, so the player and
        // render view match the fields. This includes a speed that was only stored while
        // preparing.
        setSpeed(mCurrentSpeed);
        setPlayRepeatType(playRepeatType);
        setScaleType(mCurrentScreenScaleType);
        setRotationType(mCurrentRotationType);
        setMirrorType(mCurrentMirrorType);
    }


}
