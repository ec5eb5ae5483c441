/*
 * A TextureView that draws wallpaper layers through a ThreadedWallpaperRenderer onto its surface
 * texture. It registers itself as its own SurfaceTextureListener, so surfaceAvailable follows the
 * texture being created and destroyed. reDraw draws only while that flag is set, and every locked
 * canvas is posted on each exit path. generateThumb returns the texture's current bitmap.
 * Lifecycle, measure and visibility events are forwarded to the renderer as in the other 4D views.
 */
package com.prisanex.background.hd._4d.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.ThumbnailRecorder;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.wallpaper.motion.WallpaperRenderer;

import java.util.List;

public class Texture4DView extends TextureView implements WallpaperRenderer, ThumbnailRecorder, TextureView.SurfaceTextureListener {
    public ThreadedWallpaperRenderer<Texture4DView> renderer;
    public boolean loadDefault;
    /**
     * Starts as 0x0 and is set to the measure spec sizes in onMeasure; it is the region locked for
     * each frame.
     */
    public Rect bounds;
    /**
     * Volatile because the texture callbacks write it, so a reDraw call from another thread reads
     * the latest value.
     */
    public volatile boolean surfaceAvailable;

    public Texture4DView(Context context) {
        this(context, null);
    }

    public Texture4DView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public Texture4DView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.singleAttrIdH, defStyleAttr, 0);
        this.loadDefault = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // Without this registration the texture callbacks never run and surfaceAvailable would
        // stay false, so reDraw would never draw.
        setSurfaceTextureListener(this);
        this.renderer = new ThreadedWallpaperRenderer<>(this, this.loadDefault);
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public Wallpaper4DModel generate4DModel() {
        return this.renderer.generate4DModel();
    }

    @Override
    public Bitmap generateThumb() {
        // TextureView.getBitmap returns null when the surface texture is not available.
        return getBitmap();
    }

    @Override
    public int getBitmapSize() {
        return this.renderer.getBitmapSize();
    }

    public int getCurrentMode() {
        return this.renderer.selectMode;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void onCreated() {
        if (this.renderer != null) {
            this.renderer.onCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (this.renderer != null) {
            this.renderer.onDestroy();
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.bounds.right = MeasureSpec.getSize(widthMeasureSpec);
        this.bounds.bottom = MeasureSpec.getSize(heightMeasureSpec);
        if (this.renderer != null) {
            this.renderer.measureView(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {
        if (this.renderer != null) {
            this.renderer.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.renderer != null) {
            this.renderer.onResume();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off is reported as the window going GONE.
        if (screenState == SCREEN_STATE_OFF) {
            if (this.renderer != null) {
                this.renderer.onWindowVisibilityChanged(GONE);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Set once the texture exists and canvases can be locked.
        this.surfaceAvailable = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.surfaceAvailable = false;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.renderer != null) {
            this.renderer.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void reDraw() {
        // Draws only while the texture exists, outside the layout editor, and while TextureView
        // also reports itself available.
        if (this.surfaceAvailable && !isInEditMode() && isAvailable()) {
            Canvas canvas = null;
            try {
                // lockCanvas may return null, and then both drawing and posting are skipped.
                canvas = lockCanvas(this.bounds);
                if (canvas != null) {
                    canvas.save();
                    this.renderer.drawLayers(canvas);
                    canvas.restore();
                }
                // Posting happens inside the try. If drawLayers throws, the catch below posts the
                // canvas instead, so a locked canvas is always released.
                if (canvas != null) {
                    try {
                        unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (canvas != null) {
                    try {
                        unlockCanvasAndPost(canvas);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (canvas != null) {
                    try {
                        unlockCanvasAndPost(canvas);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        }
    }

    public void setSceneType(int sceneType) {
        if (this.renderer != null) {
            this.renderer.layoutMode = sceneType;
        }
    }

    @Override
    public void startRecordShareVideo(int pageIndex, WallpaperRenderer.RecordCallback recordCallback) {
    }

    @Override
    public void upDataLayers(Wallpaper4DModel wallpaper4DModel, List<Wallpaper4DRenderer.LayerBitmap> layers) {
        if (this.renderer != null) {
            this.renderer.upDataLayers(wallpaper4DModel, layers);
        }
    }

    public static final String TAG = Texture4DView.class.getSimpleName();
}
