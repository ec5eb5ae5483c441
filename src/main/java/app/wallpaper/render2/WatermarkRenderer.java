/*
 * Renders up to three textured image layers each frame, plus a watermark sprite that is drawn only
 * into recorded frames. onSurfaceCreated rebuilds GL state for a new context: shader programs into
 * ShaderConfig.programIds, the watermark texture and its placement, and the layer sprites.
 * onSurfaceChanged sets the viewport and the shared MatrixState camera and orthographic
 * projection. Layer images come from the owning ThreadedWallpaperRenderer's layerBitmaps through
 * refreshLayers, and each layer's draw arguments come from a row of transforms, which this class
 * only reads. Static state in ScreenSize, MatrixState, ShaderConfig, AppConfig and
 * TextureLoader.textureIdMap is written here.
 */
package app.wallpaper.render2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.Matrix;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.common.recorder.NoxSurfaceView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.ui.adapter.viewholder.Wallpaper4DViewHolder;
import com.prisanex.background.hd._4d.widget.GlSurface4DView;

import app.overlay.render.QuadSprite;
import app.overlay.render.gl.MatrixState;
import app.overlay.render.gl.ScreenSize;
import app.overlay.render.gl.ShaderConfig;
import app.overlay.render.gl.ShaderUtil;
import app.overlay.render.gl.TextureLoader;
import app.startup.AppConfig;
import app.util.BundleUtils;
import app.storage.prefs.ImageLoader2;
import app.storage.prefs.SpUtils;
import app.ui.holder.listeners.GlSurfaceHolderListener;
import app.ui.holder.listeners.ShareVisibilityRunnable;
import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.wallpaper.motion.Wallpaper4DRenderer;

import app.base.AppContext;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;

import javax.microedition.khronos.opengles.GL10;

public class WatermarkRenderer implements NoxSurfaceView.RenderCallback {
    public static final String TAG = "c";
    public QuadSprite layer0;
    public QuadSprite layer1;
    public QuadSprite layer2;
    public GlSurface4DView.RecordableListener recordableListener;
    /**
     * Supplies layerBitmaps for refreshLayers and, in onDrawFrame, the recorder state
     * (view.isRecording) and pageIndex that decide whether the watermark is drawn.
     */
    public ThreadedWallpaperRenderer<GlSurface4DView> surfaceView;
    // One row per layer: the five values passed to QuadSprite.draw
    public volatile float[][] transforms;
    /**
     * Stays null, and no watermark is ever drawn, if loadAssetBitmap returns null in
     * onSurfaceCreated.
     */
    public QuadSprite watermarkLayer;
    /**
     * These four draw arguments are computed once per onSurfaceCreated from the bitmap size, the
     * screen size and dimen resources.
     */
    public float watermarkScaleX;
    public float watermarkScaleY;
    public float watermarkX;
    public float watermarkY;

    public WatermarkRenderer(ThreadedWallpaperRenderer<GlSurface4DView> threadedWallpaperRenderer) {
        int[] dimensions = {3, 5};
        // Builds a 3 by 5 float array of zeros, so each layer draws with all-zero arguments until
        // its transforms row is filled in.
        this.transforms = (float[][]) Array.newInstance(Float.TYPE, dimensions);
        this.surfaceView = threadedWallpaperRenderer;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES30.glViewport(0, 0, width, height);
        float w = (float) width;
        float h = (float) height;
        ScreenSize.screenWidth = w;
        ScreenSize.screenHeight = h;
        float ratio = w / h;
        // A fresh identity model matrix replaces the previous one each time the size changes.
        Matrix.setIdentityM(MatrixState.modelMatrix = new float[16], 0);
        // Eye at (0, 0, 3) looking at the origin with +y up; the cameraPosition values written
        // below must match this eye point.
        Matrix.setLookAtM(MatrixState.viewMatrix, 0, 0.0f, 0.0f, 3.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        float[] cameraPosition = MatrixState.cameraPosition;
        cameraPosition[0] = 0.0f;
        cameraPosition[1] = 0.0f;
        cameraPosition[2] = 3.0f;
        ((Buffer) MatrixState.byteBuffer).clear();
        MatrixState.byteBuffer.order(ByteOrder.nativeOrder());
        (MatrixState.floatBuffer = MatrixState.byteBuffer.asFloatBuffer()).put(MatrixState.cameraPosition);
        ((Buffer) MatrixState.floatBuffer).position(0);
        // At 1080x1920 the ratio is 0.5625, so x spans -0.5625 to 0.5625 while y spans -1 to 1;
        // near 1 and far 100 from the eye at z = 3 keep z from 2 down to -97 visible.
        Matrix.orthoM(MatrixState.projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, 1.0f, 100.0f);
    }

    /**
     * Runs for each new GL context, so shaders, the watermark texture and layer textures are
     * loaded again here. recordable is stored in AppConfig.surfaceRecordable and forwarded to the view
     * holder.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, boolean recordable) {
        AppConfig.surfaceRecordable = recordable;
        GlSurface4DView.RecordableListener listener = this.recordableListener;
        if (listener != null) {
            // The listener must be a GlSurfaceHolderListener or this cast throws, and its holder
            // must be non-null.
            Wallpaper4DViewHolder viewHolder = ((GlSurfaceHolderListener) listener).holder;
            Objects.requireNonNull(viewHolder);
            // The visibility change is posted to the UI thread rather than run from inside this
            // render callback.
            ThreadUtils.runOnUiThread(new ShareVisibilityRunnable(viewHolder, recordable));
        }
        Context context = AppContext.getApp();
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Resources resources = context.getResources();
        // Every source is read before any compile, taking the vertex and fragment file names from
        // columns 0 and 1 of shaderFileNames.
        for (int i = 0; i < ShaderConfig.shaderCount; i++) {
            ShaderConfig.vertexSources[i] = ShaderUtil.loadFromAssets(ShaderConfig.shaderFileNames[i][0], resources);
            ShaderConfig.fragmentSources[i] = ShaderUtil.loadFromAssets(ShaderConfig.shaderFileNames[i][1], resources);
        }
        // Compile and link each shader pair; 0 marks a failed program
        for (int i = 0; i < ShaderConfig.shaderCount; i++) {
            int[] programIds = ShaderConfig.programIds;
            String vertexSource = ShaderConfig.vertexSources[i];
            String fragmentSource = ShaderConfig.fragmentSources[i];
            // The fragment shader is compiled only if the vertex one returned nonzero.
            int vertexShader = ShaderUtil.loadShader(GLES30.GL_VERTEX_SHADER, vertexSource);
            int program;
            if (vertexShader != 0) {
                int fragmentShader = ShaderUtil.loadShader(GLES30.GL_FRAGMENT_SHADER, fragmentSource);
                if (fragmentShader != 0) {
                    program = GLES30.glCreateProgram();
                    // glCreateProgram returns 0 on failure, in which case program stays 0 and
                    // nothing is attached.
                    if (program != 0) {
                        GLES30.glAttachShader(program, vertexShader);
                        ShaderUtil.checkGlError("glAttachShader");
                        GLES30.glAttachShader(program, fragmentShader);
                        ShaderUtil.checkGlError("glAttachShader");
                        GLES30.glLinkProgram(program);
                        int[] linkStatus = new int[1];
                        // Any result other than GL_TRUE deletes the program.
                        GLES30.glGetProgramiv(program, GLES30.GL_LINK_STATUS, linkStatus, 0);
                        if (linkStatus[0] != GLES30.GL_TRUE) {
                            GLES30.glGetProgramInfoLog(program);
                            GLES30.glDeleteProgram(program);
                            program = 0;
                        }
                    }
                } else {
                    program = 0;
                }
            } else {
                program = 0;
            }
            // A failure at any stage stores 0 at index i.
            programIds[i] = program;
        }
        Bitmap watermarkBitmap = ImageLoader2.InstanceHolder.instance.loadAssetBitmap("icon_water_mark.webp", true);
        if (watermarkBitmap != null) {
            String watermarkPath = ImageLoader2.InstanceHolder.instance.resolvePath("icon_water_mark.webp");
            // The texture is loaded from the resolved file path; watermarkBitmap is used here only
            // for its width and height.
            int textureId = TextureLoader.loadTexture(watermarkPath, false);
            // Stored under the AppContext.keyOf(path) key, the same form used for layer textures.
            TextureLoader.textureIdMap.put(AppContext.keyOf(watermarkPath), textureId);
            this.watermarkLayer = ShaderUtil.createSprite(watermarkPath, watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
            int width = watermarkBitmap.getWidth();
            int height = watermarkBitmap.getHeight();
            int screenWidth = AppContext.getScreenWidth();
            int screenHeight = AppContext.getScreenHeight();
            float paddingPx = BundleUtils.getDimension(R.dimen.watermarkPaddingLeft);
            float markWidthPx = BundleUtils.getDimension(R.dimen.watermarkWidth);
            float markHeightPx = BundleUtils.getDimension(R.dimen.watermarkHeight);
            // Scale the watermark to the dimen size and anchor it near the bottom-right corner
            this.watermarkScaleX = markWidthPx / ((float) width);
            this.watermarkScaleY = markHeightPx / ((float) height);
            float scaledHeight = ((float) height) * this.watermarkScaleY;
            float scaledWidth = ((float) width) * this.watermarkScaleX;
            // With a 1080-pixel screen width, a 200-pixel mark and 20-pixel padding, scaledWidth
            // equals markWidthPx, so X = 1080 + 100 - 200 - 20 = 960: the mark's centre sits half
            // its width plus the padding in from that edge.
            this.watermarkX = ((((float) screenWidth) + (scaledWidth / 2.0f)) - markWidthPx) - paddingPx;
            this.watermarkY = ((((float) screenHeight) + (scaledHeight / 2.0f)) - markHeightPx) - paddingPx;
        }
        // Layer textures must also be reloaded in the new context; refreshLayers does nothing
        // while layerBitmaps is empty.
        refreshLayers();
        // Reports only when recordable is false and the flag is still unset. The report runs on
        // its own thread, off the GL thread.
        if (!recordable && !SpUtils.getBoolean2("isRecordableReport", false)) {
            new Thread(new UnrecordableReporter(this)).start();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl10, boolean recording) {
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        // While layer0 is null every frame calls refreshLayers again, so the layers appear once
        // layerBitmaps has been filled.
        if (this.layer0 == null) {
            refreshLayers();
        }
        // Layers draw in order 0, 1, 2, each with the five values of its own transforms row; a
        // null layer is skipped.
        QuadSprite firstLayer = this.layer0;
        if (firstLayer != null) {
            firstLayer.draw(this.transforms[0][0], this.transforms[0][1], this.transforms[0][2], this.transforms[0][3], this.transforms[0][4]);
        }
        QuadSprite secondLayer = this.layer1;
        if (secondLayer != null) {
            secondLayer.draw(this.transforms[1][0], this.transforms[1][1], this.transforms[1][2], this.transforms[1][3], this.transforms[1][4]);
        }
        QuadSprite thirdLayer = this.layer2;
        if (thirdLayer != null) {
            thirdLayer.draw(this.transforms[2][0], this.transforms[2][1], this.transforms[2][2], this.transforms[2][3], this.transforms[2][4]);
        }
        // The watermark is only drawn into recorded frames
        QuadSprite watermark = this.watermarkLayer;
        // Requires both a running recorder and the recording flag.
        if (watermark != null && this.surfaceView.view.isRecording() && recording) {
            // A pageIndex of 60006 or 60005 suppresses the watermark even while recording.
            int status = this.surfaceView.pageIndex;
            if (!(status == 60006 || status == 60005)) {
                watermark.draw(this.watermarkX, this.watermarkY, this.watermarkScaleX, this.watermarkScaleY, 1.0f);
            }
        }
    }

    @Override
    public void onSnapshotFailed() {
        // Shows a short toast with the snapshot-failed string.
        ToastUtils.showShort(R.string.tips_snap_failed);
    }

    /**
     * With an empty layerBitmaps the current layers are left untouched. SparseArray.get(i) looks
     * up by key, so only keys 0 to 2 are read, each at its own index in the path list.
     */
    public final synchronized void refreshLayers() {
        // Synchronized on this renderer, so concurrent callers rebuild the layer fields one at a
        // time.
        SparseArray<Wallpaper4DRenderer.LayerBitmap> layers = this.surfaceView.layerBitmaps;
        if (layers.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            // paths always ends with three entries, null where a key is missing, so its indices
            // line up with the layer keys.
            for (int i = 0; i < 3; i++) {
                if (layers.get(i) != null) {
                    String path = layers.get(i).path;
                    FileUtils.isFileExists(path);
                    paths.add(path);
                } else {
                    paths.add(null);
                }
            }
            // A texture is loaded for every non-null path, including one whose file-existence
            // check fails below.
            for (String path : paths) {
                if (path == null) {
                    continue;
                }
                int textureId = TextureLoader.loadTexture(path, false);
                TextureLoader.textureIdMap.put(AppContext.keyOf(path), textureId);
            }
            // With only keys 0 and 2 present, paths is [p0, null, p2]: layer1 becomes null, while
            // layer0 and layer2 get sprites if their files exist, sized from the LayerBitmap width
            // and height.
            if (paths.size() < 1 || paths.get(0) == null || layers.get(0) == null || !FileUtils.isFileExists(paths.get(0))) {
                this.layer0 = null;
            } else {
                this.layer0 = ShaderUtil.createSprite(paths.get(0), layers.get(0).width, layers.get(0).height);
            }
            if (paths.size() < 2 || paths.get(1) == null || layers.get(1) == null || !FileUtils.isFileExists(paths.get(1))) {
                this.layer1 = null;
            } else {
                this.layer1 = ShaderUtil.createSprite(paths.get(1), layers.get(1).width, layers.get(1).height);
            }
            if (paths.size() < 3 || paths.get(2) == null || layers.get(2) == null || !FileUtils.isFileExists(paths.get(2))) {
                this.layer2 = null;
            } else {
                this.layer2 = ShaderUtil.createSprite(paths.get(2), layers.get(2).width, layers.get(2).height);
            }
        }
    }
}
