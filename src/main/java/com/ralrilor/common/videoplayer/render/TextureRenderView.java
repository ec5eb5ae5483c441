package com.ralrilor.common.videoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.ralrilor.common.videoplayer.player.AbstractPlayer;

import app.modules.video.player.render.MeasureHelper;
import lib.media.video.core.render.RenderView;

/**
 * Draws the player's frames into a TextureView.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private final MeasureHelper measureHelper = new MeasureHelper();
    private final AbstractPlayer player;
    private Surface surface;
    private float horizontalBias = 0.5f, verticalBias = 0.5f;

    public TextureRenderView(Context context, AbstractPlayer player) {
        super(context);
        this.player = player;
        setSurfaceTextureListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View parent = (View) getParent();
        if (parent != null) {
            setTranslationX((parent.getWidth() - getWidth()) * (horizontalBias - 0.5f));
            setTranslationY((parent.getHeight() - getHeight()) * (verticalBias - 0.5f));
        }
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

    /** 3001 normal, anything else mirrors left to right. */
    @Override
    public void setMirrorType(int mirrorType) {
        setScaleX(mirrorType == 3001 ? 1f : -1f);
    }

    @Override
    public void setHorizontalBias(float bias) {
        horizontalBias = bias;
        requestLayout();
    }

    @Override
    public void setVerticalBias(float bias) {
        verticalBias = bias;
        requestLayout();
    }

    @Override
    public Bitmap doScreenShot() {
        return getBitmap();
    }

    @Override
    public void reset() {
        measureHelper.setVideoSize(0, 0);
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        release();
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
