package com.ralrilor.common.videoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;

import app.modules.video.player.render.MeasureHelper;
import lib.media.video.core.render.RenderView;

/**
 * Draws the player's frames into a SurfaceView.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private final MeasureHelper measureHelper = new MeasureHelper();
    private final AbstractPlayer player;

    public SurfaceRenderView(Context context, AbstractPlayer player) {
        super(context);
        this.player = player;
        getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        measureHelper.setVideoSize(videoWidth, videoHeight);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        measureHelper.screenScaleType = scaleType;
        requestLayout();
    }

    @Override
    public void setMirrorType(int mirrorType) {
        setScaleX(mirrorType == 3001 ? 1f : -1f);
    }

    @Override
    public void setHorizontalBias(float bias) {
    }

    @Override
    public void setVerticalBias(float bias) {
    }

    /** A SurfaceView's pixels can't be read back; no screenshot. */
    @Override
    public Bitmap doScreenShot() {
        return null;
    }

    @Override
    public void reset() {
        measureHelper.setVideoSize(0, 0);
    }

    @Override
    public void release() {
        getHolder().removeCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
