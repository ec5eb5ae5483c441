/*
 * Draws up to three layers onto the wallpaper surface: the base layer at index 0, plus the layers
 * at firstLayerIndex and secondLayerIndex, each placed by its own matrix from the superclass.
 * Redraws are requested by dispatching message codes through the callback handler, and
 * handleMessage serves them on that handler's thread. Code 0 follows a model load, and code 1
 * follows a scale change and reapplies the stored offset and scale before drawing. loadLayers
 * copies the model type into layoutMode, and only mode 4 fades the two side layers as the pan
 * offset nears the edges. reInvalidateSync is synchronized, so two frames never lock the canvas at
 * once.
 */
package app.wallpaper.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;
import com.prisanex.background.hd._4d.wallpaper.Wallpaper4DService2;

import app.base.AppContext;
import app.ui.RunnableHandler;

import java.util.List;

public class Wallpaper4DRenderer extends app.wallpaper.motion.Wallpaper4DRenderer implements Handler.Callback {

    public static final String TAG = Wallpaper4DRenderer.class.getSimpleName();
    public RunnableHandler callback;
    public HandlerThread renderThread;
    public SurfaceHolder surfaceHolder;
    public Paint leftPaint;
    public Paint rightPaint;

    public Wallpaper4DRenderer(Wallpaper4DService2.WallpaperEngine wallpaper) {
        new Rect(0, 0, AppContext.getScreenWidth(), AppContext.getScreenHeight());
    }

    /**
     * Called by the engine when it is destroyed: stops the zoom animation and the render thread.
     */
    public void release() {
        stopAnimation();
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes match the dispatch calls: 0 from onModelLoaded and 1 from onScaleChanged;
        // any other code is ignored.
        switch (msg.what) {
            case 0:
                this.reInvalidateSync();
                break;
            case 1:
                this.applyOffsetScale(super.offsetX, super.offsetY, super.currentScale);
                this.reInvalidateSync();
                break;
        }

        // Returning false leaves the message unconsumed, so the Handler may still run its own
        // handleMessage.
        return false;
    }

    @Override
    public void onScaleChanged(float newScale) {
        RunnableHandler handler = callback;
        if (handler != null) {
            handler.dispatch(1);
        }
    }

    @Override
    public void onModelLoaded() {
        super.lifecycleState = 4;
        RunnableHandler handler = callback;
        if (handler != null) {
            handler.dispatch(0);
        }
    }

    @Override
    public void onPanChanged(double x, double y) {
        // Only the offsets are stored here; no redraw is requested, so the new pan shows on the
        // next frame.
        super.offsetX = x;
        super.offsetY = y;
    }

    @Override
    public void onLayerUpdated(int index) {
    }

    @Override
    public void onMatrixUpdated() {
    }

    @Override
    public void loadLayers(Wallpaper4DModel model, List<LayerBitmap> layers) {
        super.loadLayers(model, layers);
        super.layoutMode = model.type;
    }

    public final synchronized void reInvalidateSync() {
        // Drawing is skipped while the surface is still being created or is not valid, because
        // lockCanvas cannot give a usable canvas then.
        if (!surfaceHolder.isCreating() && surfaceHolder.getSurface().isValid()) {
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
                // An empty layer list makes get(0) throw; the catch below swallows it, and that
                // frame draws nothing.
                if (canvas != null && layerBitmaps.get(0) != null) {
                    canvas.save();
                    double offsetX;
                    // in mode 4 the side layers fade out near the pan edges
                    if (layoutMode == 4) {
                        offsetX = this.offsetX;
                        // The left layer fades in across -0.75 to -0.5: at offsetX -0.6, (0.15 /
                        // 0.25) * 255 = 153.
                        if (offsetX > -0.75 && offsetX < -0.5) {
                            leftPaint.setAlpha(Math.min((int) ((offsetX + 0.75) / 0.25 * 255), 255));
                        } else if (offsetX > 0.5 && offsetX < 0.75) {
                            // The right layer fades out across 0.5 to 0.75: at offsetX 0.6, (1 -
                            // 0.1 / 0.25) * 255 = 153.
                            rightPaint.setAlpha(Math.min((int) ((1 - (offsetX - 0.5) / 0.25) * 255), 255));
                        } else {
                            leftPaint.setAlpha(255);
                            rightPaint.setAlpha(255);
                        }
                    }

                    if (layerBitmaps.get(0) != null && !layerBitmaps.get(0).bitmap.isRecycled()) {
                        canvas.drawBitmap(layerBitmaps.get(0).bitmap, layerMatrices[0], null);
                    }

                    offsetX = this.offsetX;
                    // In mode 4 the first side layer is not drawn once offsetX reaches -0.75 or
                    // below; in other modes it is always drawn, with no paint.
                    if ((offsetX > -0.75 || layoutMode != 4) && layerBitmaps.get(firstLayerIndex) != null && !layerBitmaps.get(firstLayerIndex).bitmap.isRecycled()) {
                        canvas.drawBitmap(layerBitmaps.get(firstLayerIndex).bitmap, layerMatrices[firstLayerIndex], layoutMode != 4 ? null : leftPaint);
                    }

                    offsetX = this.offsetX;
                    // The second side layer mirrors this: in mode 4 it is dropped at offsetX 0.75
                    // or above.
                    if ((offsetX < 0.75 || layoutMode != 4) && layerBitmaps.get(secondLayerIndex) != null && !layerBitmaps.get(secondLayerIndex).bitmap.isRecycled()) {
                        canvas.drawBitmap(layerBitmaps.get(secondLayerIndex).bitmap, layerMatrices[secondLayerIndex], layoutMode != 4 ? null : rightPaint);
                    }

                    layerMatrices[0].getValues(matrixValues);
                    canvas.restore();
                }
            } catch (Exception e) {
                // a failed frame is skipped; the canvas is still posted below
            } finally {
                if (canvas != null) {
                    try {
                        // The canvas is posted only when lockCanvas returned one, and a failure
                        // while posting is ignored.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

}
