/*
 * Places up to three image layers with one android Matrix each: slot 0 is the background and slots
 * 1 and 2 are foreground layers. loadLayers fills sizes, scales and offsets from a
 * Wallpaper4DModel and a bitmap list, then calls updateMatrices, which uses computeFit to derive
 * the background fit scale, margins and edge inset. applyOffsetScale rebuilds every matrix for a
 * normalized pan offset and zoom factor, and reports each change through the subclass hooks
 * onLayerUpdated and onMatrixUpdated. A looping ValueAnimator drives currentScale and
 * onScaleChanged. The shared matrixValues array is scratch space for every matrix step, so its
 * contents are meaningful only right after a getValues call.
 */
package app.wallpaper.motion;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.SparseArray;
import android.view.animation.LinearInterpolator;

import app.wallpaper.tilt.TiltTarget;
import app.wallpaper.util.DisplayUtils;
import app.wallpaper.util.WallpaperUtils;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.base.AppContext;
import app.tools.android.util.DensityUtils2;

import java.util.List;

public abstract class Wallpaper4DRenderer implements TiltTarget {


    /**
     * 60 dp converted to pixels once, at class load. It is the starting edgeInset and is restored
     * by initState.
     */
    public static final int DEFAULT_PADDING_PX = DensityUtils2.dpToPx(60.0F);
    /**
     * Three rows of five floats, one row per layer slot. The constructor allocates it before
     * initState replaces the rows.
     */
    public float[][] layerData;
    /**
     * Holder for one layer's bitmap. Of its fields, only bitmap is read in this class, for sizes.
     */
    public static class LayerBitmap {
        public Bitmap bitmap;
        public int height;
        public int width;
        public String path;
    }

    /**
     * Model layer per slot: slot 0 takes the last type-1 layer, and slots 1 and 2 take the first
     * and second layers of type 2 or 3. A slot stays null when the model has no such layer.
     */
    public Wallpaper4DModel.Layer[] layers;
    public Matrix[] layerMatrices;

    /**
     * Per slot, [0] is the width and [heightIndex] is the height in pixels; slot 0 drives
     * computeFit.
     */
    public int[][] layerSizes;
    /**
     * Pixel translation for slots 1 and 2, where [0] is x and [heightIndex] is y. It is set by
     * computeLayerOffset or by fitLayer.
     */
    public float[][] layerOffsets;

    /**
     * Multiplier on the background's pan shift that gives each foreground layer its own parallax
     * speed.
     */
    public float[] rotateSensitivities;
    /**
     * Slot 0 gets computeFit's scale; slots 1 and 2 come from the model's widthScale or from
     * fitLayer.
     */
    public float[] layerScales;

    /**
     * While a slot's entry is false, updateMatrices calls fitLayer for that slot on every call.
     */
    public boolean[] layerFitted;
    /**
     * scale is the background fit scale from computeFit. fitScale holds the view's width-to-height
     * aspect, which fitLayer compares with layer aspects. currentScale is the zoom level.
     */
    public float scale;
    public float fitScale;
    public float currentScale;

    /**
     * Border of the background, in pixels, kept for panning. computeFit can only lower it.
     */
    public float edgeInset = DEFAULT_PADDING_PX;

    /**
     * Half the overhang of the background beyond the view on each axis; translating by their
     * negatives centres the background.
     */
    public float marginX;
    public float marginY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Selects how slot 2's scale and parallax are chosen in applyOffsetScale.
     */
    public int layoutMode = 1;
    /**
     * Bitmaps keyed by slot index, where the list position in loadLayers becomes the key.
     */
    public SparseArray<LayerBitmap> layerBitmaps;

    public boolean isReady;

    /**
     * The animator instance is kept after cancel, so a later playAnimation finds it idle and
     * starts it again.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }


    /**
     * z is not used; x and y go unchanged to the subclass's onPanChanged.
     */
    @Override
    public void setAngles(double x, double y, double z) {
        // Input is ignored until the renderer is resumed (state 4)
        if (lifecycleState < 4) return;
        onPanChanged(x, y);

    }





    /**
     * Unlike setAngles, these setters only store the value for the matching getter and trigger no
     * redraw.
     */
    @Override
    public void setZ(double z) {
        tiltZ = z;
    }

    @Override
    public void setY(double y) {
        tiltY = y;
    }

    @Override
    public void setX(double x) {
        tiltX = x;
    }

    /**
     * Called on every animator update with the new currentScale.
     */
    public abstract void onScaleChanged(float newScale);


    public double tiltX;
    public double tiltY;
    public double tiltZ;


    /**
     * Normalized pan offsets that loadLayers passes to applyOffsetScale.
     */
    public double offsetX;
    public double offsetY;
    @Override
    public double getX() {
        return tiltX;
    }

    @Override
    public double getY() {
        return tiltY;
    }

    @Override
    public double getZ() {
        return tiltZ;
    }


    public static int screenWidth = 1440;
    public static int screenHeight = 2560;


    /**
     * layerData must exist before initState, because initState assigns its rows and would fail on
     * a null array.
     */
    public Wallpaper4DRenderer() {
        this.layerData = new float[3][5];
        initState();
    }



    /**
     * Slot indices for the two foreground layers. heightIndex picks the second entry, height or y,
     * in the size and offset pairs.
     */
    public static int firstLayerIndex = 1;
    public static int secondLayerIndex = 2;
    public static int heightIndex = 1;

    /**
     * Android Matrix value order: indexes 0 and 4 are the x and y scale, 2 and 5 the x and y
     * translation, and 8 the last perspective entry.
     */
    public float[] matrixValues = new float[9];
    /**
     * Hooks for subclasses: onModelLoaded ends loadLayers, onPanChanged receives tilt,
     * onLayerUpdated follows each foreground matrix rebuild, and onMatrixUpdated ends
     * applyOffsetScale.
     */
    public abstract void onModelLoaded();
    public abstract void onPanChanged(double x, double y);
    public abstract void onLayerUpdated(int layerIndex);
    public abstract void onMatrixUpdated();




    /**
     * Needs viewWidth and viewHeight set first. For a 1080x1920 view, fit is 0.5625, which is both
     * passed to computeFit and kept in fitScale. Foreground matrices are scaled before they are
     * translated, so their offsets stay in screen pixels. fitLayer runs first, so a type-3 layer's
     * model scale and offset are replaced.
     */
    public void updateMatrices() {
            float fit = (float)  viewWidth * 1.0f / (float) viewHeight;
            computeFit(fit);
            this.fitScale = fit;
            float scale = this.scale;
            this.layerMatrices[0].reset();
            this.layerMatrices[0].postTranslate(-this.marginX, -this.marginY);
            this.layerMatrices[0].postScale(scale, scale, ((float) this.layerSizes[0][0]) / 2.0f * scale, ((float) this.viewWidth) / 2.0f * scale);
            this.layerMatrices[0].getValues(this.matrixValues);
            this.layerScales[0] = scale;
            this.layerMatrices[firstLayerIndex].reset();
            this.layerMatrices[secondLayerIndex].reset();
            if (!this.layerFitted[firstLayerIndex]) {
                fitLayer(firstLayerIndex);
            }
            this.layerMatrices[firstLayerIndex].postScale(this.layerScales[firstLayerIndex], this.layerScales[firstLayerIndex]);
            this.layerMatrices[firstLayerIndex].postTranslate(this.layerOffsets[firstLayerIndex][0], this.layerOffsets[firstLayerIndex][heightIndex]);
            if (!this.layerFitted[secondLayerIndex]) {
                fitLayer(secondLayerIndex);
            }
            this.layerMatrices[secondLayerIndex].postScale(this.layerScales[secondLayerIndex], this.layerScales[secondLayerIndex]);
            this.layerMatrices[secondLayerIndex].postTranslate(this.layerOffsets[secondLayerIndex][0], this.layerOffsets[secondLayerIndex][heightIndex]);
            this.currentScale = scale;
    }



    /**
     * Per-frame placement; a no-op until lifecycleState is 4 (resumed). With edgeInset 60, scale 2
     * (factor 0.5), offsetXNorm 1 and appliedScale 1.2, the background moves 60*1*0.5*1.2 = 36 px
     * left.
     */
    public void applyOffsetScale(double offsetXNorm, double offsetYNorm, float appliedScale) {
            if (lifecycleState < 4) {
                return;
            }
            // Recomputes scale and margins from the stored aspect, so any change to view size or
            // edgeInset since updateMatrices takes effect.
            computeFit(this.fitScale);
            this.layerMatrices[0].getValues(this.matrixValues);
            // The background is rebuilt from scratch at unit scale, translated by the negative
            // margins so its centre sits on the view's centre. The other entries keep the previous
            // matrix's values.
            this.matrixValues[0] = 1.0f;
            this.matrixValues[4] = 1.0f;
            this.matrixValues[2] = -this.marginX;
            this.matrixValues[5] = -this.marginY;
            this.layerMatrices[0].setValues(this.matrixValues);
            float factor = this.scale;
            // For a positive scale this keeps factor at or below 1, so the shift never exceeds
            // edgeInset times the offset. For example, scale 2 gives 0.5 and scale 0.8 stays 0.8.
            if (factor > 1.0f) {
                factor = 1.0f / factor;
            }
            float marginPx = this.edgeInset;
            double normalizedFactor = (double) factor;
            double offX = (double) (marginPx * offsetXNorm) * normalizedFactor;
            double offY = (double) (marginPx * offsetYNorm) * normalizedFactor;
            this.layerMatrices[0].getValues(this.matrixValues);
            float halfW = ((float) this.viewWidth) / 2.0f;
            // Scaling about the origin and then translating by (1 - appliedScale) times the half
            // sizes zooms about the view centre. For a 1080-wide view at 1.2 that is 540 × -0.2 =
            // -108 px.
            float deltaScale = 1.0f - appliedScale;
            float halfH = (((float) this.viewHeight) / 2.0f) * deltaScale;
            this.layerMatrices[0].postScale(appliedScale, appliedScale);
            this.layerMatrices[0].postTranslate(halfW * deltaScale, halfH);
            // The pan shift grows with the zoom. Its negative sign moves the image left or up for
            // positive offsets.
            this.layerMatrices[0].postTranslate(((float) (-offX)) * appliedScale, ((float) (-offY)) * appliedScale);
            this.layerMatrices[0].getValues(this.matrixValues);

            // Slot 1 is rebuilt from its stored scale and offset, so nothing carries over from
            // earlier frames.
            this.layerMatrices[firstLayerIndex].getValues(this.matrixValues);
            this.matrixValues[2] = this.layerOffsets[firstLayerIndex][0];
            this.matrixValues[5] = this.layerOffsets[firstLayerIndex][heightIndex];
            this.matrixValues[0] = this.layerScales[firstLayerIndex];
            this.matrixValues[4] = this.layerScales[firstLayerIndex];
            this.layerMatrices[firstLayerIndex].setValues(this.matrixValues);
            // Zero or infinite zoom skips the parallax shift. Otherwise the shift is sensitivity
            // times the background shift: sensitivity 1.5 turns a -36 px background move into -54
            // px.
            if (Math.abs(appliedScale) > 0.0f && Math.abs(appliedScale) < Float.POSITIVE_INFINITY) {
                this.layerMatrices[firstLayerIndex].postTranslate(this.rotateSensitivities[firstLayerIndex] * (((float) (-offX)) * appliedScale), this.rotateSensitivities[firstLayerIndex] * (((float) (-offY)) * appliedScale));
            }
            onLayerUpdated(firstLayerIndex);
            // Slot 2 keeps its own layerScales value only in layoutMode 1 with a type-3 layer, or
            // in layoutMode 3 or 4 with a layer present. Every other case uses layerScales × scale
            // / appliedScale. For example, 0.5 × 1.25 / 1.2 ≈ 0.52.
            float layerScale = 0.0f;
            if (this.layoutMode == 1) {
                if (!(this.layers[secondLayerIndex] == null || this.layers[secondLayerIndex].layerType != 2)) {
                    layerScale = (this.layerScales[secondLayerIndex] * this.scale) / appliedScale;
                } else if (this.layers[secondLayerIndex] == null || this.layers[secondLayerIndex].layerType != 3) {
                    layerScale = (this.layerScales[secondLayerIndex] * this.scale) / appliedScale;
                } else {
                    layerScale = this.layerScales[secondLayerIndex];
                }
            } else if (this.layoutMode != 4 && this.layoutMode != 3) {
                layerScale = this.layoutMode == 2 ? (this.layerScales[secondLayerIndex] * this.scale) / appliedScale : (this.layerScales[secondLayerIndex] * this.scale) / appliedScale;
            } else if (this.layers[secondLayerIndex] != null) {
                layerScale = this.layerScales[secondLayerIndex];
            } else {
                layerScale = (this.layerScales[secondLayerIndex] * this.scale) / appliedScale;
            }
            this.layerMatrices[secondLayerIndex].getValues(this.matrixValues);
            this.matrixValues[0] = layerScale;
            this.matrixValues[4] = layerScale;
            this.matrixValues[2] = this.layerOffsets[secondLayerIndex][0];
            this.matrixValues[5] = this.layerOffsets[secondLayerIndex][heightIndex];
            this.layerMatrices[secondLayerIndex].setValues(this.matrixValues);
            // Only layoutMode 4 gives slot 2 a parallax shift; in other modes it stays at its
            // fixed offset.
            if (this.layoutMode == 4 && Math.abs(appliedScale) > 0.0f && Math.abs(appliedScale) < Float.POSITIVE_INFINITY) {
                this.layerMatrices[secondLayerIndex].postTranslate(this.rotateSensitivities[secondLayerIndex] * (((float) (-offX)) * appliedScale), this.rotateSensitivities[secondLayerIndex] * (((float) (-offY)) * appliedScale));
            }
            onLayerUpdated(secondLayerIndex);

            onMatrixUpdated();
    }

    /**
     * The inset is clamped to at most 15% of the background's width and height, and because it is
     * written back, repeated calls can only shrink it. Example: a 1200x2000 background with inset
     * 150 leaves an inner area of 900x1700 (aspect 0.529). A 1080x1920 view (aspect 0.5625) is
     * wider, so it fits the width: scale = 1080 / 900 = 1.2.
     */
    public final void computeFit(float viewAspect) {
        float min = Math.min(Math.min(((float) this.layerSizes[0][0]) * 0.15f, ((float) this.layerSizes[0][heightIndex]) * 0.15f), this.edgeInset);
        this.edgeInset = min;
        this.marginX = (this.layerSizes[0][0] - this.viewWidth) / 2.0f;
        this.marginY = (this.layerSizes[0][heightIndex] - this.viewHeight) / 2.0f;
        if (viewAspect > ((((float) this.layerSizes[0][0]) - (min * 2.0f)) * 1.0f) / (((float) this.layerSizes[0][heightIndex]) - (min * 2.0f))) {
            this.scale = ((float) this.viewWidth) / (((float) this.layerSizes[0][0]) - (this.edgeInset * 2.0f));
        } else {
            this.scale = ((float) this.viewHeight) / (((float) this.layerSizes[0][heightIndex]) - (this.edgeInset * 2.0f));
        }
        this.layerScales[0] = this.scale;
    }


    /**
     * Only a running animator is paused. Exceptions are printed and not rethrown.
     */
    public void pauseAnimation() {
        try {
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A slot with no bitmap keeps its earlier size, while a present bitmap overrides any size
     * taken from the model.
     */
    public void extractPicSize(int layerIndex) {
        int[] size = layerSizes[layerIndex];
        LayerBitmap layerBitmap = layerBitmaps.get(layerIndex);
        if (layerBitmap != null) {
            Bitmap bitmap = layerBitmap.bitmap;
            if (bitmap != null) {
                size[0] = bitmap.getWidth();
                size[heightIndex] = bitmap.getHeight();
            }
        }

    }

    /**
     * Replaces every per-slot array and matrix, restores edgeInset and empties layerBitmaps.
     * Bitmaps must therefore be supplied again through loadLayers.
     */
    public void initState() {
        this.layerSizes = new int[3][2];
        this.layerOffsets = new float[3][2];
        this.rotateSensitivities = new float[3];
        this.layers = new Wallpaper4DModel.Layer[3];
        this.layerScales = new float[3];
        this.layerFitted = new boolean[3];
        this.layerBitmaps = new SparseArray<>();
        this.edgeInset = DEFAULT_PADDING_PX;
        this.layerMatrices = new Matrix[3];
        this.layerMatrices[0] = new Matrix();
        this.layerMatrices[firstLayerIndex] = new Matrix();
        this.layerMatrices[secondLayerIndex] = new Matrix();
        // Writes only the identity diagonal and zero translation; the remaining entries keep their
        // previous contents.
        this.matrixValues[0] = 1.0f;
        this.matrixValues[2] = 0.0f;
        this.matrixValues[4] = 1.0f;
        this.matrixValues[5] = 0.0f;
        this.matrixValues[8] = 1.0f;

        for (int i2 = 0; i2 < 3; i2++) {
            extractPicSize(i2);
        }

        this.layerData[0] = new float[5];
        this.layerData[firstLayerIndex] = new float[5];
        this.layerData[secondLayerIndex] = new float[5];
    }



    /**
     * Only the check for 4 or above is made here; it gates setAngles and applyOffsetScale.
     */
    public int lifecycleState = 0 ;




    /**
     * A null or empty list keeps the earlier bitmaps, so a list must be ordered background, first
     * layer, second layer. The model must be non-null. When a layer's bitmapWidth or bitmapHeight
     * is 0, the bitmap for that slot must be present.
     */
    public void loadLayers(Wallpaper4DModel layer4DModel, List<LayerBitmap> list) {
        if (list != null && list.size() > 0) {
            layerBitmaps.clear();
            for (int index = 0; index < list.size(); ++index) {
                layerBitmaps.put(index, list.get(index));
            }
        }
        if (layer4DModel.layers != null) {
           float parallaxScale = layer4DModel.density;
           int layerIndex = 0;
           for (Wallpaper4DModel.Layer layer : layer4DModel.layers) {
              switch (layer.layerType) {
                 case 1:
                    this.layerSizes[0][0] = layer.bitmapWidth == 0 ? layerBitmaps.get(0).bitmap.getWidth() : layer.bitmapWidth;
                    this.layerSizes[0][heightIndex] = layer.bitmapHeight == 0 ? layerBitmaps.get(0).bitmap.getHeight() : layer.bitmapHeight;

                    // The first element returned by WallpaperUtils.parseOffset, converted from dp
                    // to pixels, becomes the new inset before computeFit clamps it.
                    this.edgeInset = DensityUtils2.dpToPx(WallpaperUtils.parseOffset(layer)[0]);
                    this.layers[0] = layer;
                    break;
                 case 2:
                 case 3:
                    // layerIndex counts only type-2 and type-3 layers. A third or later one is
                    // counted but stored nowhere, and other layer types are skipped entirely.
                    if (layerIndex == 0) {
                        this.layerSizes[firstLayerIndex][0] = layer.bitmapWidth == 0 ? layerBitmaps.get(firstLayerIndex).bitmap.getWidth() : layer.bitmapWidth;
                       this.layerSizes[firstLayerIndex][heightIndex] = layer.bitmapHeight == 0 ? layerBitmaps.get(firstLayerIndex).bitmap.getHeight() : layer.bitmapHeight;
                       this.layerScales[firstLayerIndex] = DisplayUtils.scaleByDensity(layer.widthScale, parallaxScale);

                       // Uses viewWidth and viewHeight, so the view size should be known before
                       // loadLayers runs.
                       this.computeLayerOffset(firstLayerIndex, layer.locationType, layerSizes[firstLayerIndex][0], layerSizes[firstLayerIndex][heightIndex], layer.translateXDP, layer.translateYDP, layerScales[firstLayerIndex]);
                       this.rotateSensitivities[firstLayerIndex] = layer.rotateSensitivity;

                       this.layers[firstLayerIndex] = layer;

                    } else if (layerIndex == 1) {
                       this.layerSizes[secondLayerIndex][0] = layer.bitmapWidth == 0 ? layerBitmaps.get(secondLayerIndex).bitmap.getWidth() : layer.bitmapWidth;
                       this.layerSizes[secondLayerIndex][heightIndex] = layer.bitmapHeight == 0 ? layerBitmaps.get(secondLayerIndex).bitmap.getHeight() : layer.bitmapHeight;
                       this.layerScales[secondLayerIndex] = DisplayUtils.scaleByDensity(layer.widthScale, parallaxScale);
                        this.computeLayerOffset(secondLayerIndex, layer.locationType, layerSizes[secondLayerIndex][0], layerSizes[secondLayerIndex][heightIndex], layer.translateXDP, layer.translateYDP, layerScales[secondLayerIndex]);

                       this.rotateSensitivities[secondLayerIndex] = layer.rotateSensitivity;
                       this.layers[secondLayerIndex] = layer;
                    }
                    ++layerIndex;
                    break;
              }
           }
        }
        // Re-reads the background size from its bitmap, which overrides the model's bitmapWidth
        // and bitmapHeight for slot 0.
        extractPicSize(0);
        updateMatrices();
        // This is a no-op until the renderer is resumed.
        applyOffsetScale(offsetX,offsetY,currentScale);
        onModelLoaded();
    }

    /**
     * Subtracting (-viewWidth >> 1) adds half the view size, rounded up for odd sizes (1081 adds
     * 541). Types 2, 3, 4 and 6 anchor the layer's bottom-left, top-right, top-left or
     * bottom-right corner at the view centre. Type 1 and unknown types use the translation alone.
     * Example: view 1080x1920, bitmap 400x300 at scale 1.5, type 6, zero translation: x = 540 -
     * 600 = -60 and y = 960 - 450 = 510.
     */
    public final void computeLayerOffset(int layerIndex, int locationType, int bitmapWidth, int bitmapHeight, float translateXDP, float translateYDP, float layerScale) {
       float density = AppContext.getContext().getResources().getDisplayMetrics().density;
       switch (locationType) {
          case 1:
          default:
             this.layerOffsets[layerIndex][0] = DisplayUtils.scaleWidth(translateXDP);
             this.layerOffsets[layerIndex][heightIndex] = DisplayUtils.scaleHeight(translateYDP);
             break;
          case 2:
             this.layerOffsets[layerIndex][0] = DisplayUtils.scaleWidth(translateXDP) - (-viewWidth >> 1);
             this.layerOffsets[layerIndex][heightIndex] = DisplayUtils.scaleHeight(translateYDP) - (-viewHeight >> 1) - ((float) bitmapHeight * layerScale);
             break;
          case 3:
             this.layerOffsets[layerIndex][0] = DisplayUtils.scaleWidth(translateXDP) - (-viewWidth >> 1) - ((float) bitmapWidth * layerScale);
             this.layerOffsets[layerIndex][heightIndex] = DisplayUtils.scaleHeight(translateYDP) - (-viewHeight >> 1);
             break;
          case 4:
             this.layerOffsets[layerIndex][0] = DisplayUtils.scaleWidth(translateXDP) - (-viewWidth >> 1);
             this.layerOffsets[layerIndex][heightIndex] = DisplayUtils.scaleHeight(translateYDP) - (-viewHeight >> 1);
             break;
          case 6:
             this.layerOffsets[layerIndex][0] = DisplayUtils.scaleWidth(translateXDP) - (-viewWidth >> 1) - ((float) bitmapWidth * layerScale);
             this.layerOffsets[layerIndex][heightIndex] = DisplayUtils.scaleHeight(translateYDP) - (-viewHeight >> 1) - ((float) bitmapHeight * layerScale);
       }
    }




    /**
     * Affects only type-3 layers: the layer is scaled to cover the view and then centred. For
     * example, with view aspect 0.5625, a 1000x1000 layer and height 1920, the scale is 1.92,
     * picWidthTemp is 562.5, and the x offset is (562.5 - 1000) / 2 × 1.92 = -420, which centres
     * the 1920-wide image in a 1080 view.
     */
    public void fitLayer(int layerIndex) {
        if (this.layers[layerIndex] != null && this.layers[layerIndex].layerType == 3) {
            float scale = this.fitScale;
            if (scale > ((float) this.layerSizes[layerIndex][0] * 1.0f) / ((float) this.layerSizes[layerIndex][heightIndex])) {
                float picHeightTemp = ((float) this.layerSizes[layerIndex][0]) / scale;
                this.layerScales[layerIndex] = ((float) this.viewWidth) * 1.0f / ((float) this.layerSizes[layerIndex][0]);
                this.layerOffsets[layerIndex][heightIndex] = ((picHeightTemp - ((float) this.layerSizes[layerIndex][heightIndex])) / 2.0f) * this.layerScales[layerIndex];
                this.layerOffsets[layerIndex][0] = 0.0f;
                return;
            }
            float picWidthTemp = ((float) this.layerSizes[layerIndex][heightIndex]) * scale;
            this.layerScales[layerIndex] = ((float) this.viewHeight) * 1.0f / ((float) this.layerSizes[layerIndex][heightIndex]);
            this.layerOffsets[layerIndex][0] = ((picWidthTemp - ((float) this.layerSizes[layerIndex][0])) / 2.0f) * this.layerScales[layerIndex];
            this.layerOffsets[layerIndex][heightIndex] = 0.0f;
        }
    }






    /**
     * Resumes a paused animator, starts an idle or missing one, and leaves a running one alone.
     * Exceptions are printed and not rethrown.
     */
    public void playAnimation() {

        try {
            if (this.animator != null) {
                if (this.animator.isPaused()) {
                    this.animator.resume();
                } else if (!this.animator.isRunning() && !this.animator.isStarted()) {
                    startAnimation();
                }
            } else {
                startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The animator and its listener are built only once; later calls reuse the same instance.
     */
    public final void startAnimation() {
        if (this.animator == null) {
            // Zooms back and forth between 1x and 1.2x of the fit scale
            this.animator = ValueAnimator.ofFloat(1.0f, 1.2f);
            // Each direction takes 10 seconds, repeating forever.
            this.animator.setDuration(10000);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.setRepeatMode(ValueAnimator.REVERSE);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float animatedValue = (Float) valueAnimator.getAnimatedValue();
                    if (animatedValue != null) {
                        Wallpaper4DRenderer renderer = Wallpaper4DRenderer.this;
                        // The fit scale is read on every update, so later computeFit results apply
                        // at once. For example, value 1.1 at scale 1.2 gives a currentScale of
                        // 1.32.
                        renderer.currentScale = animatedValue * renderer.scale;
                        onScaleChanged(Wallpaper4DRenderer.this.currentScale);
                    }
                }
            });
        }
        this.animator.start();
    }

    /**
     * Null until the first startAnimation.
     */
    public ValueAnimator animator;
}
