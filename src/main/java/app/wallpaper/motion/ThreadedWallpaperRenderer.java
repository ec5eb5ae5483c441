/*
 * Extends the layered 4D wallpaper renderer so that, for SurfaceView or TextureView targets, the
 * offset and scale update runs on a dedicated HandlerThread, while ImageView targets are updated
 * directly on the calling thread. initState creates the thread and its handler. onResume rebuilds
 * them if the thread is gone, onPause drops pending messages, and onDestroy quits the thread.
 * updateFrame and renderFrame post message 1, which handleMessage answers by applying the current
 * offset and scale fields; message 0 asks the view to redraw. It also fills and empties single
 * layer slots and tracks which layer is selected for editing.
 */
package app.wallpaper.motion;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.ImageView;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.tools.android.util.DensityUtils2;
import app.ui.RunnableHandler;
import app.wallpaper.util.WallpaperUtils;

/**
 * Implements Handler.Callback so the handler built on the render thread's looper dispatches its
 * messages to handleMessage here.
 */
public class ThreadedWallpaperRenderer<T extends ThumbnailRecorder> extends Wallpaper4DRenderer2<T> implements Handler.Callback {

    public static final String TAG = ThreadedWallpaperRenderer.class.getSimpleName();

    /**
     * One matrix per slot in an array of three, so firstLayerIndex and secondLayerIndex must lie
     * in 0..2 or initState throws.
     */
    public Matrix[] threadMatrices;

    /**
     * Replaced together with renderThread in onResume when the thread is no longer alive;
     * updateFrame and renderFrame check both before posting.
     */
    public RunnableHandler renderHandler;
    public HandlerThread renderThread;


    public FrameListener frameListener;
    /**
     * @param useDefaultImages true 表示使用 预览界面的 默认图片, false 表示使用外部传入的图片
     */
    public ThreadedWallpaperRenderer(T view, boolean useDefaultImages) {
        super(view, useDefaultImages);
    }

    /**
     * Multiplies the factor by the ratio of view width to bitmap width, e.g. scale 1, viewWidth
     * 1080 and a bitmap 540 wide give 2; a null bitmap yields 0.
     */
    public float computeScale(Bitmap bitmap, float scale) {
        float fitScale = 0;
        if (bitmap != null) {
            fitScale = scale * viewWidth / bitmap.getWidth();
        }
        return fitScale;
    }



    /**
     * True when edit mode is off or slot 0 is the selected one.
     */
    public boolean isSelectionCleared() {
        return selectMode == 0 || selectedIndex == 0;
    }


    @Override
    public void initState() {
        super.initState();
        threadMatrices = new Matrix[3];
        threadMatrices[0] = new Matrix();
        threadMatrices[firstLayerIndex] = new Matrix();
        threadMatrices[secondLayerIndex] = new Matrix();
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that was never started.
        renderThread = new HandlerThread(TAG);
        renderThread.start();
        renderHandler = new RunnableHandler(renderThread.getLooper(), this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != renderThread) {
            // quitSafely lets messages that are already due run before the looper stops; nulling
            // the field makes the next onResume build a fresh thread.
            renderThread.quitSafely();
            renderThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops queued offset updates (1) and redraws (0) so none run while paused; this relies on
        // initState having set renderHandler.
        renderHandler.handler.removeMessages(1);
        renderHandler.handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        // A thread quit by onDestroy, or one that has died, is replaced before super.onResume
        // restarts the animation and gyro registration.
        if (!(null != renderThread && renderThread.isAlive())) {
            renderThread = new HandlerThread(TAG);
            renderThread.start();
            renderHandler = new RunnableHandler(renderThread.getLooper(), this);
        }
        super.onResume();
    }

    @Override
    public void updateFrame(double offsetX, double offsetY, float newScale) {
        // ImageView targets are updated at once on the caller's thread, surface-backed views get
        // an empty message 1 instead, and any other view type is ignored.
        if (view instanceof ImageView) {
            applyOffsetScale(offsetX, offsetY, newScale);
        } else if (view instanceof SurfaceView || view instanceof TextureView) {
            // 将更新线程抛入子线程,异步进行更新
            if (null != renderHandler && null != renderThread && renderThread.isAlive()) {
                renderHandler.postEmptyMessage(1);
            }
        }

    }


    @Override
    public boolean handleMessage(Message msg) {
        // 0: 重绘, 1: 在子线程中更新偏移和缩放
        switch (msg.what) {
            case 0:
                if (null != view) {
                    view.reDraw();
                }
                break;
            case 1:
                // The message carries no arguments, so the stored fields are read; for renderFrame
                // they hold the pan values that onPanChanged stored before posting.
                applyOffsetScale(offsetX, offsetY, currentScale);
                break;
        }
        return false;
    }

    /**
     * Same dispatch as updateFrame; onPanChanged calls it after storing the new offsets.
     */
    @Override
    public void renderFrame(double offsetX, double offsetY, float newScale) {
        if (view instanceof ImageView) {
            applyOffsetScale(offsetX, offsetY, newScale);
        } else if (view instanceof SurfaceView || view instanceof TextureView) {
            if (null != renderHandler && null != renderThread && renderThread.isAlive()) {
                renderHandler.postEmptyMessage(1);
            }
        }
    }



    /**
     * Puts a picked layer into slot index (0 background, 1 and 2 overlays); source is its url.
     * Overlays are fitted on the next matrix update; the background takes its inset from the
     * layer's offset.
     */
    public void addLayer(int index, Wallpaper4DModel.Layer layer, LayerBitmap layerBitmap, String source) {
        layerBitmaps.put(index, layerBitmap);
        // The stored source prefers the layer's pic, then its localUri, and falls back to the
        // given source; generate4DModel later reads it back by its type.
        layerSources.put(index, layer.pic != null ? layer.pic : layer.localUri != null ? layer.localUri : source);
        // layerUrls keeps the passed url even when pic or localUri supplied the source.
        layerUrls.put(index, source);
        layers[index] = layer;
        layerFitted[index] = false;
        rotateSensitivities[index] = layer.rotateSensitivity;
        if (index == 0) {
            // Only the background slot sets the inset, from the first parsed offset value
            // converted from dp to px.
            edgeInset = DensityUtils2.dpToPx(WallpaperUtils.parseOffset(layer)[0]);
        }
        // Size is extracted first, then matrices are rebuilt and the current offset and scale
        // re-applied, and onModelLoaded rechecks for type 3 layers and redraws.
        extractPicSize(index);
        updateMatrices();
        applyOffsetScale(offsetX, offsetY, currentScale);
        onModelLoaded();
    }

    /** Empties slot index and redraws. */
    public void deleteLayer(int index) {
        // The size entries and the matrix are cleared too, so a later add starts from zero size
        // and identity; layerBounds keeps its last value.
        layerBitmaps.remove(index);
        layerSources.remove(index);
        layerUrls.remove(index);
        layers[index] = null;
        layerFitted[index] = false;
        layerSizes[index][0] = 0;
        layerSizes[index][heightIndex] = 0;
        layerMatrices[index].reset();
        if (view != null) {
            view.reDraw();
        }
    }

    /** Selects the layer the edit gestures move; its border is drawn in edit mode. */
    public void setCurrentSelectedIndex(int index) {
        // Any index is stored, but bounds are recomputed only when it is inside layerBounds; a
        // value such as -1 matches no overlay, so drawLayers then draws no border.
        selectedIndex = index;
        if (index >= 0 && index < layerBounds.length) {
            onLayerUpdated(index);
        }
        if (view != null) {
            view.reDraw();
        }
    }

    /**
     * Receives the index of a clicked layer.
     */
    public interface FrameListener {
        void clicked(int index);
    }

}
