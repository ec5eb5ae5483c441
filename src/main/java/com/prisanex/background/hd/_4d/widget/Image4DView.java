/*
 * An image view that draws animated wallpaper layers by giving its canvas to a
 * ThreadedWallpaperRenderer, which the constructor creates through init() with a flag read from a
 * styled attribute. Lifecycle, measure and window-visibility events go to that renderer, and
 * onDraw paints the base image first and then the renderer's layers. switch2Mode and reDrawOnce
 * set the renderer's selectMode and start or stop its animation for preview (0) or edit (1).
 * Thumbnails come from the view's drawing cache, which is compressed and then decoded again.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.base.AppContext;
import app.tools.android.util.DensityUtils2;

import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.ThumbnailRecorder;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.wallpaper.motion.WallpaperRenderer;

import java.util.List;

public class Image4DView extends AppCompatImageView implements WallpaperRenderer, ThumbnailRecorder {
    /**
     * Set by init(). canGenerate4DModel, checkHasFrame, generate4DModel, getBitmapSize,
     * getCurrentMode, isContainsFrame, isLoadSuccess and generateThumbnail use it without a null
     * check, so they need init() to have run.
     */
    public ThreadedWallpaperRenderer<Image4DView> fakerEdit3DImage;
    /**
     * Comes from attribute index 0 of singleAttrIdC. It must be assigned before init(), because
     * init() passes it to the renderer.
     */
    private boolean loadDefaul;

    public Image4DView(Context context) {
        this(context, null);
    }

    public Image4DView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Image4DView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.singleAttrIdC, defStyleAttr, 0);
        // Only one boolean is read, and it defaults to false when the layout leaves the attribute
        // out. The TypedArray is recycled right after reading.
        loadDefaul = typedArray.getBoolean(0, false);
        typedArray.recycle();
        init();
    }

    public boolean canGenerate4DModel() {
        SparseArray<Object> array = fakerEdit3DImage.layerSources;
        // True only when layerSources exists and holds a non-null entry at key 0.
        return array != null && array.get(0) != null;
    }

    public boolean checkHasFrame(Wallpaper4DModel.Layer[] layers) {
       return fakerEdit3DImage.containsType3Layer(layers);
    }

    @Override
    public Wallpaper4DModel generate4DModel() {
        return fakerEdit3DImage.generate4DModel();
    }

    @Override
    public Bitmap generateThumb() {
        invalidate();
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();

        byte[] scaledData = AppContext.compressToBytes(bitmap, 50);
        Bitmap thumb = scaledData.length == 0 ? null : BitmapFactory.decodeByteArray(scaledData, 0, scaledData.length);
        destroyDrawingCache();
        return thumb;
    }

    public Bitmap generateThumbnail() {
        // isReady stays true while the thumbnail is captured and is cleared afterwards, followed
        // by a redraw. When the renderer has no view, the method returns null and isReady is left
        // true.
        fakerEdit3DImage.isReady = true;
        Bitmap bitmap;
        if (fakerEdit3DImage.view != null) {
            fakerEdit3DImage.resetState();
            bitmap = fakerEdit3DImage.view.generateThumb();
            fakerEdit3DImage.isReady = false;
            fakerEdit3DImage.view.reDraw();
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public int getBitmapSize() {
        return fakerEdit3DImage.getBitmapSize();
    }

    public int getCurrentMode() {
        return fakerEdit3DImage.selectMode;
    }

    public void init() {
        fakerEdit3DImage = new ThreadedWallpaperRenderer<>(this,loadDefaul);
    }

    public boolean isContainsFrame() {
        return fakerEdit3DImage.hasFrameLayer;
    }

    public boolean isLoadSuccess() {
        // True once the renderer holds at least one layer bitmap.
        return fakerEdit3DImage.layerBitmaps.size() > 0;
    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void onCreated() {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.onCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.onDestroy();
        }
    }

    @Override
    public void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        long start = System.currentTimeMillis();
        // In the layout editor only the base image is drawn. At runtime the renderer's layers are
        // painted over the drawable.
        if (!isInEditMode()) {
            super.onDraw(canvas);
            if (fakerEdit3DImage != null) {
                fakerEdit3DImage.drawLayers(canvas);
            }
            long end = System.currentTimeMillis();
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.measureView(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.onPause();
        }
    }

    @Override
    public void onResume() {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.onResume();
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen-off is passed on as the window going GONE. Screen-on is not passed on here.
        if (screenState == View.SCREEN_STATE_OFF && fakerEdit3DImage != null) {
            fakerEdit3DImage.onWindowVisibilityChanged(GONE);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void reDraw() {
        // postInvalidate may be called from a non-UI thread, so the renderer can ask for a frame;
        // the actual drawing happens in onDraw.
        postInvalidate();

    }

    public void reDrawOnce() {
        if (fakerEdit3DImage != null) {

            // Does anything only when the view is already in EDIT_MODE: it pauses, stops and
            // resets the animation.
            if (EDIT_MODE == fakerEdit3DImage.selectMode) {
                fakerEdit3DImage.selectMode = EDIT_MODE;
                fakerEdit3DImage.pauseAnimation();
                fakerEdit3DImage.stopAnimation();
                fakerEdit3DImage.resetState();
            }
        }
    }

    public void setSceneType(int sceneType) {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.layoutMode = sceneType;
        }
    }

    @Override
    public void startRecordShareVideo(int duration, WallpaperRenderer.RecordCallback callback) {

    }

    public void switch2Mode(int mode) {
        if (fakerEdit3DImage != null) {
            // The mode is stored first. PREVIEW_MODE resets and then plays; any other value, such
            // as EDIT_MODE, pauses, stops and then resets.
            fakerEdit3DImage.selectMode = mode;
            if (PREVIEW_MODE == mode) {
                fakerEdit3DImage.resetState();
                fakerEdit3DImage.playAnimation();
            } else {
                fakerEdit3DImage.pauseAnimation();
                fakerEdit3DImage.stopAnimation();
                fakerEdit3DImage.resetState();
            }
        }
    }

    @Override
    public void upDataLayers(Wallpaper4DModel model, List<Wallpaper4DRenderer.LayerBitmap> layerBitmaps) {
        if (fakerEdit3DImage != null) {
            fakerEdit3DImage.upDataLayers(model, layerBitmaps);
        }
    }


    public static final String TAG = Image4DView.class.getSimpleName();

    public static final int PREVIEW_MODE = 0;
    public static final int EDIT_MODE = 1;

    public static final float DEFAULT_MAX_OFFSET = 0.15f;
    /**
     * 60 dp turned into pixels once, when the class is loaded.
     */
    public static final int DEFAULT_TRANSLATE_BGX = DensityUtils2.dp2px(60.0F);
}
