/*
 * A SurfaceView that draws wallpaper layers through a ThreadedWallpaperRenderer onto its surface
 * holder. reDraw locks the holder's canvas over bounds, lets the renderer draw, then posts the
 * frame, under a lock shared by every instance. Lifecycle, measure and visibility events are
 * forwarded to the renderer. bounds follows the measure spec sizes, and generateThumb always
 * returns null here.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.tools.android.util.DensityUtils2;

import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.ThumbnailRecorder;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.wallpaper.motion.WallpaperRenderer;

import java.util.List;

public class Surface4DView extends SurfaceView implements WallpaperRenderer, ThumbnailRecorder {
    /**
     * Static, so all Surface4DView instances share it and only one of them draws at a time.
     */
    public static final Object renderLock = new Object();
    public ThreadedWallpaperRenderer<Surface4DView> renderer;
    public boolean loadDefault;
    /**
     * Starts as 0x0 because the view has no size during construction. onMeasure sets right and
     * bottom, so a 1080x1920 spec gives Rect(0, 0, 1080, 1920).
     */
    public Rect bounds;

    static {
        DensityUtils2.dp2px(60.0F);
    }

    public Surface4DView(Context context) {
        this(context, null);
    }

    public Surface4DView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Surface4DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.singleAttrIdG, defStyle, 0);
        loadDefault = typedArray.getBoolean(0, false);
        typedArray.recycle();
        renderer = new ThreadedWallpaperRenderer<>(this,loadDefault);
        bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public Wallpaper4DModel generate4DModel() {
        return renderer.generate4DModel();
    }

    @Override
    public Bitmap generateThumb() {
        return null;
    }

    @Override
    public int getBitmapSize() {
        return renderer.getBitmapSize();
    }

    public int getCurrentMode() {
        return renderer.selectMode;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void onCreated() {
        if (renderer != null) {
            renderer.onCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (renderer != null) {
            renderer.onDestroy();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // MeasureSpec.getSize ignores the mode, so bounds holds the spec size, not the final
        // measured size.
        bounds.right = MeasureSpec.getSize(widthMeasureSpec);
        bounds.bottom = MeasureSpec.getSize(heightMeasureSpec);
        if(renderer!=null) {
            renderer.measureView(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {
        if (renderer != null) {
            renderer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            renderer.onResume();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (screenState == SCREEN_STATE_OFF) {
            if (renderer != null) {
                renderer.onWindowVisibilityChanged(GONE);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (renderer != null) {
            renderer.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void reDraw() {
        synchronized (renderLock) {
            // Drawing is skipped while the surface is still being created or is not valid.
            if (!getHolder().isCreating() && getHolder().getSurface().isValid()) {
                Canvas canvas = null;
                try {
                    canvas = getHolder().lockCanvas(bounds);
                    canvas.save();
                    // save and restore keep any transform or clip the renderer applies from
                    // leaking past this frame.
                    renderer.drawLayers(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The canvas is posted only if it was obtained, and errors from posting are
                    // dropped so no exception leaves reDraw.
                    try {
                        if (canvas != null) {
                            getHolder().unlockCanvasAndPost(canvas);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    public void setSceneType(int sceneType) {
        if (renderer != null) {
            renderer.layoutMode = sceneType;
        }
    }

    @Override
    public void startRecordShareVideo(int duration, WallpaperRenderer.RecordCallback callback) {

    }

    @Override
    public void upDataLayers(Wallpaper4DModel model, List<Wallpaper4DRenderer.LayerBitmap> layerBitmaps) {
        if (renderer != null) {
            renderer.upDataLayers(model, layerBitmaps);
        }
    }


}
