/*
 * Shows layered 4D wallpaper images on an inherited GL surface view, drawn by a WatermarkRenderer
 * that wraps a ThreadedWallpaperRenderer (renderHost). renderHost holds the layer matrices, sizes,
 * offset and modes, and most lifecycle and data calls are forwarded to it. onPause and onResume
 * also drive the inherited GL thread directly: they set its request flags under the
 * glThreadManager lock, notify it and wait for its state to change. reDraw turns three layer
 * matrices into five-value rows (translate X/Y, scale X/Y, alpha), copies them into
 * surfaceRenderer.transforms and requests a frame. onDestroy deletes the GL textures of loaded
 * layers and clears the renderer's layer fields.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.ralrilor.app.common.recorder.NoxSurfaceView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.overlay.render.gl.TextureLoader;
import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.ThumbnailRecorder;
import app.wallpaper.motion.Wallpaper4DRenderer;
import app.wallpaper.motion.Wallpaper4DRenderer.LayerBitmap;
import app.wallpaper.motion.WallpaperRenderer;
import app.wallpaper.render2.WatermarkRenderer;
import app.wallpaper.util.DisplayUtils;

import app.tools.android.util.DensityUtils2;
import ext.graphics.gl.core.debug.RecordingController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlSurface4DView extends NoxSurfaceView implements ThumbnailRecorder, WallpaperRenderer {

    public ThreadedWallpaperRenderer<GlSurface4DView> renderHost;
    public WatermarkRenderer surfaceRenderer;
    public static final String TAG = GlSurface4DView.class.getSimpleName();
    /**
     * Read from the view's XML attributes at index 0, defaulting to false, and passed to
     * renderHost when it is constructed.
     */
    public boolean transparentBackground;
    public RecordableListener recordableListener;

    static {
        DensityUtils2.init(60.0f);
    }

    public GlSurface4DView(Context ctx, AttributeSet set) {
        super(ctx, set);
        // Load XML params
        {
            // The TypedArray is recycled right after the single read.
            TypedArray params = ctx.obtainStyledAttributes(set, R.styleable.GlSurface4DView);
            transparentBackground = params.getBoolean(0, false);
            params.recycle();
        }
        // renderHost must exist before surfaceRenderer, because the WatermarkRenderer is built
        // around it.
        renderHost = new ThreadedWallpaperRenderer<>(this, transparentBackground);
        surfaceRenderer = new WatermarkRenderer(renderHost);
        // recordableListener is still null during construction; setOnRecordableListener later sets
        // it on both this view and surfaceRenderer.
        surfaceRenderer.recordableListener = recordableListener;
        // An IllegalArgumentException from setRenderer is caught and ignored, so construction
        // still completes.
        try {
            setRenderer(surfaceRenderer);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public Bitmap generateThumb() {
        // Always returns null; this view produces no thumbnail.
        return null;
    }

    public int getCurrentMode() {
        return renderHost.selectMode;
    }

    @Override
    public Wallpaper4DModel generate4DModel() {
        return renderHost.generate4DModel();
    }

    @Override
    public boolean isRecording() {
        return super.isRecording();
    }

    @Override
    public int getBitmapSize() {
        return renderHost.getBitmapSize();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (renderHost != null) {
            // Forwards the raw measure specs after the view's own measurement has run.
            renderHost.measureView(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {
        if (surfaceRenderer != null) {
            // Ask the GL thread to pause and wait until it has paused or exited
            NoxSurfaceView.GLThread thread = glThread;
            // Both pause and resume hold the manager's lock while changing the thread's flags, and
            // wait on that same lock for the GL thread's reply.
            NoxSurfaceView.GLThreadManager manager = NoxSurfaceView.glThreadManager;
            synchronized (manager) {
                thread.requestPaused = true;
                manager.notifyAll();
                // Returns once the GL thread reports that it has paused or has exited; an
                // interrupt only restores the thread's interrupt flag.
                while (!thread.exited && !thread.paused) {
                    try {
                        NoxSurfaceView.glThreadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        if (renderHost != null) {
            // renderHost is paused only after the GL thread has stopped drawing.
            renderHost.onPause();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (renderHost != null) {
            renderHost.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void onResume() {
        if (surfaceRenderer != null) {
            // Ask the GL thread to resume and wait until it has rendered a frame or exited
            NoxSurfaceView.GLThread thread = glThread;
            NoxSurfaceView.GLThreadManager manager = NoxSurfaceView.glThreadManager;
            synchronized (manager) {
                thread.requestPaused = false;
                thread.requestRender = true;
                // Cleared so that the wait below ends on a frame rendered after this resume rather
                // than on an earlier one.
                thread.renderComplete = false;
                manager.notifyAll();
                // Waits while the thread is still paused, has not finished a frame and has not
                // exited.
                while (!thread.exited && thread.paused && !thread.renderComplete) {
                    try {
                        NoxSurfaceView.glThreadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        if (renderHost != null) {
            renderHost.onResume();
        }
    }

    @Override
    public void onCreated() {
        if (renderHost != null) {
            renderHost.onCreated();
        }
    }

    @Override
    public void onDestroy() {
        if (renderHost != null) {
            // renderHost is torn down before the textures and layer references are released.
            renderHost.onDestroy();
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.recordableListener = null;
            // Free the GL textures of up to three loaded layers
            SparseArray<LayerBitmap> layerArray = surfaceRenderer.surfaceView.layerBitmaps;
            if (layerArray.size() > 0) {
                ArrayList paths = new ArrayList<>();
                // SparseArray.get looks up by key, so only keys 0, 1 and 2 are checked: a size of
                // 5 still checks those three keys, and a size of 2 checks only keys 0 and 1, even
                // if key 2 exists.
                for (int i = 0; i < Math.min(3, layerArray.size()); i++) {
                    if (layerArray.get(i) != null) {
                        paths.add(layerArray.get(i).path);
                    }
                }
                if (!paths.isEmpty()) {
                    Iterator iterator = paths.iterator();
                    while (iterator.hasNext()) {
                        // Each path is mapped back to its texture id through TextureLoader, and
                        // one texture is deleted per path.
                        GLES30.glDeleteTextures(1, new int[]{TextureLoader.getTextureId((String) iterator.next())}, 0);
                        RecordingController.RecordingCallback callback = RecordingController.callback;
                        if (callback != null) {
                            android.os.Process.myPid();
                            android.os.Process.myTid();
                            Looper.getMainLooper().getThread().getId();
                            RecordingController.RecordingCallback holder = (RecordingController.RecordCallbackHolderAlias) callback;
                        }
                    }
                }
            }
            // Drops the renderer's references to the three layers once their textures are gone.
            surfaceRenderer.layer0 = null;
            surfaceRenderer.layer1 = null;
            surfaceRenderer.layer2 = null;
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen off is treated like the window being hidden.
        if (screenState == SCREEN_STATE_OFF && renderHost != null) {
            renderHost.onWindowVisibilityChanged(GONE);
        }
    }

    public void setSceneType(int type) {
        if (renderHost != null) {
            // layoutMode 4 turns on the edge fading in reDraw; any other value draws both layers
            // at full alpha.
            renderHost.layoutMode = type;
        }
    }

    @Override
    public void startRecordShareVideo(int pageIndex, RecordCallback callback) {
        if (renderHost != null) {
            renderHost.startRecordShareVideo(pageIndex, callback);
        }
    }

    public void setOnRecordableListener(RecordableListener listener) {
        recordableListener = listener;
        // Kept on the view as well, so the listener is still stored if surfaceRenderer is absent.
        if (surfaceRenderer != null) {
            surfaceRenderer.recordableListener = listener;
        }
    }

    @Override
    public void upDataLayers(Wallpaper4DModel model, List<LayerBitmap> layers) {
        if (renderHost != null) {
            // Forwards the parsed model and decoded layers to renderHost, which owns the layer
            // state.
            renderHost.upDataLayers(model, layers);
        }
    }

    @Override
    public void setRenderer(NoxSurfaceView.Renderer renderer) {
        super.setRenderer(renderer);
    }


    @Override
    public void reDraw() {
        if (surfaceRenderer != null) {
            // In mode 4 the two layers fade out towards the ends of the offset range
            float layer1Alpha = 1.0f, layer2Alpha = 1.0f;
            if (renderHost.layoutMode == 4) {
                double offsetX = renderHost.offsetX;
                // Worked values: an offsetX of -0.6 gives layer 1 an alpha of (0.75 - 0.6) / 0.25
                // = 0.6, and an offsetX of 0.6 gives layer 2 an alpha of 1 - (0.6 - 0.5) / 0.25 =
                // 0.6. Between -0.5 and 0.5, both layers stay at 1.
                if (offsetX <= -0.75) {
                    layer1Alpha = 0.0f;
                    layer2Alpha = 1.0f;
                } else if (offsetX > -0.75 && offsetX < -0.5) {
                    layer1Alpha = (float) ((0.75d + offsetX) / 0.25d);
                    layer2Alpha = 1.0f;
                } else if (offsetX >= -0.5 && offsetX <= 0.5) {
                    layer1Alpha = 1.0f;
                    layer2Alpha = 1.0f;
                } else if (offsetX > 0.5 && offsetX < 0.75) {
                    layer1Alpha = 1.0f;
                    layer2Alpha = (float) (1.0d - ((offsetX - 0.5d) / 0.25d));
                } else if (offsetX >= 0.75) {
                    layer1Alpha = 1.0f;
                    layer2Alpha = 0.0f;
                }
            }

            // Layer 0 is the base row: its translation is taken about the layer's centre (half of
            // its width and height via >> 1), and its alpha is always 1.
            renderHost.layerData[0][0] = DisplayUtils.getMatrixTranslateX(renderHost.layerSizes[0][0] >> 1, renderHost.layerSizes[0][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[0]);
            renderHost.layerData[0][1] = DisplayUtils.getMatrixTranslateY(renderHost.layerSizes[0][0] >> 1, renderHost.layerSizes[0][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[0]);
            renderHost.layerData[0][2] = DisplayUtils.getMatrixScaleX(renderHost.layerMatrices[0]);
            renderHost.layerData[0][3] = DisplayUtils.getMatrixScaleY(renderHost.layerMatrices[0]);
            renderHost.layerData[0][4] = 1.0f;

            renderHost.layerMatrices[0].getValues(renderHost.matrixValues);
            // The first layer's row is built the same way, with the mode-4 fade alpha written into
            // column 4.
            renderHost.layerData[Wallpaper4DRenderer.firstLayerIndex][0] = DisplayUtils.getMatrixTranslateX(renderHost.layerSizes[Wallpaper4DRenderer.firstLayerIndex][0] >> 1, renderHost.layerSizes[Wallpaper4DRenderer.firstLayerIndex][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[Wallpaper4DRenderer.firstLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.firstLayerIndex][1] = DisplayUtils.getMatrixTranslateY(renderHost.layerSizes[Wallpaper4DRenderer.firstLayerIndex][0] >> 1, renderHost.layerSizes[Wallpaper4DRenderer.firstLayerIndex][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[Wallpaper4DRenderer.firstLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.firstLayerIndex][2] = DisplayUtils.getMatrixScaleX(renderHost.layerMatrices[Wallpaper4DRenderer.firstLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.firstLayerIndex][3] = DisplayUtils.getMatrixScaleY(renderHost.layerMatrices[Wallpaper4DRenderer.firstLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.firstLayerIndex][4] = layer1Alpha;

            // The second layer uses its own size and matrix, and its alpha is the one faded at the
            // positive end of the offset range.
            renderHost.layerData[Wallpaper4DRenderer.secondLayerIndex][0] = DisplayUtils.getMatrixTranslateX(renderHost.layerSizes[Wallpaper4DRenderer.secondLayerIndex][0] >> 1, renderHost.layerSizes[Wallpaper4DRenderer.secondLayerIndex][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[Wallpaper4DRenderer.secondLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.secondLayerIndex][1] = DisplayUtils.getMatrixTranslateY(renderHost.layerSizes[Wallpaper4DRenderer.secondLayerIndex][0] >> 1, renderHost.layerSizes[Wallpaper4DRenderer.secondLayerIndex][Wallpaper4DRenderer.heightIndex] >> 1, renderHost.layerMatrices[Wallpaper4DRenderer.secondLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.secondLayerIndex][2] = DisplayUtils.getMatrixScaleX(renderHost.layerMatrices[Wallpaper4DRenderer.secondLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.secondLayerIndex][3] = DisplayUtils.getMatrixScaleY(renderHost.layerMatrices[Wallpaper4DRenderer.secondLayerIndex]);
            renderHost.layerData[Wallpaper4DRenderer.secondLayerIndex][4] = layer2Alpha;
            if (surfaceRenderer != null) {
                // Only rows 0 to 2 that hold at least five values are copied; any further rows in
                // layerData are ignored.
                for (int i = 0; i < renderHost.layerData.length; i++) {
                    float[] b = renderHost.layerData[i];
                    if (b.length >= 5) {
                        if (i == 0 || i == 1 || i == 2) {
                            for (int j = 0; j < 5; j++) {
                                surfaceRenderer.transforms[i][j] = b[j];
                            }
                        }
                    }
                }
            }
            // Request a new frame from the GL thread
            NoxSurfaceView.GLThread thread = glThread;
            // Unlike onResume, this only sets requestRender and notifies the GL thread; it does
            // not wait for the frame.
            NoxSurfaceView.GLThreadManager manager = NoxSurfaceView.glThreadManager;
            synchronized (manager) {
                thread.requestRender = true;
                manager.notifyAll();
            }
        }
    }

    /**
     * Has no methods; the view stores the listener and hands it on to surfaceRenderer.
     */
    public interface RecordableListener {
    }

}
