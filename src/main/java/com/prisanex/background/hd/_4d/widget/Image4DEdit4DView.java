/*
 * An editing view built on Image4DView that turns touches into layer selection, drags and pinch
 * scaling, and keeps its working state in the fields of fakerEdit3DImage. onTouch passes every
 * event to a tap/scroll detector and a rotate detector, and passes it to the scale detector only
 * while two or more pointers are down. Each drag or pinch is first applied to a scratch copy in
 * threadMatrices. The matching entry in layerMatrices changes only if the layer's center stays
 * inside viewWidth by viewHeight. After a change, the offsets or scale are copied out,
 * onLayerUpdated runs, layerFitted is set and the view redraws.
 */
package com.prisanex.background.hd._4d.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import app.wallpaper.util.DisplayUtils;
import app.wallpaper.motion.ThreadedWallpaperRenderer;
import app.main.core.base.module.widget.gesture.RotateGestureDetector;
import app.tools.android.util.DensityUtils2;

/**
 * Acts as its own listener for all three detectors and for raw touches, so the detectors exist
 * only after init() has run.
 */
public class Image4DEdit4DView extends Image4DView implements
        GestureDetector.OnGestureListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, RotateGestureDetector.OnRotateGestureListener {

    public static final String TAG = Image4DEdit4DView.class.getSimpleName();

    // 手势分析
    private GestureDetector gestureDetector;
    // 缩放分析
    private ScaleGestureDetector scaleGestureDetector;
    // 旋转分析
    private RotateGestureDetector rotateGestureDetector;

    public Image4DEdit4DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Image4DEdit4DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Image4DEdit4DView(Context context) {
        super(context);
    }

    private float calculRealScaleByBitmap(Bitmap bitmap, float scale) {
        return fakerEdit3DImage.computeScale(bitmap, scale);
    }

    @Override
    public void init() {
        super.init();
        gestureDetector = new GestureDetector(getContext(), this);
        scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        rotateGestureDetector = new RotateGestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    /**
     * Layer types of 3 or more are ignored, while negative values are passed on unchecked.
     */
    public void deletePic(int layerType) {
        if (layerType >= 3) return;
        fakerEdit3DImage.deleteLayer(layerType);

    }

    /**
     * Does nothing for layer types of 3 or more or for a null bitmap; the path is passed on with
     * the rest.
     */
    public void addLayer(int layerType, Wallpaper4DModel.Layer layer, ThreadedWallpaperRenderer.LayerBitmap layerBitmap, String path) {
        if (layerType >= 3) return;
        if (layerBitmap==null) return;
        fakerEdit3DImage.addLayer(layerType, layer, layerBitmap, path);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * In selectMode 1, walks the layers from the last index down to 1 and stops at the first hit,
     * so later layers take priority and index 0 is never picked. The test uses the span of corners
     * 0 and 1 for x and of corners 0 and 2 for y, with strict bounds, so a tap exactly on an edge
     * misses. For example, corners at (100,200), (400,200) and (100,600) give a box where a tap at
     * (150,250) hits.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float viewX = e.getX();
        float viewY = e.getY();

        int index = 0;
        if (fakerEdit3DImage.selectMode == 1) {
            // 如果是物料，判断单击到哪个物料了
            for (int i = fakerEdit3DImage.layerMatrices.length - 1; i >= 1; i--) {
                int picWidth = fakerEdit3DImage.layerSizes[i][0];
                int picHeight = fakerEdit3DImage.layerSizes[i][ThreadedWallpaperRenderer.heightIndex];

                float vertexX0 = DisplayUtils.getMatrixTranslateX(0, 0, fakerEdit3DImage.layerMatrices[i]);
                float vertexY0 = DisplayUtils.getMatrixTranslateY(0, 0, fakerEdit3DImage.layerMatrices[i]);

                float vertexX1 = DisplayUtils.getMatrixTranslateX(picWidth, 0, fakerEdit3DImage.layerMatrices[i]);
                float vertexY1 = DisplayUtils.getMatrixTranslateY(picWidth, 0, fakerEdit3DImage.layerMatrices[i]);

                float vertexX2 = DisplayUtils.getMatrixTranslateX(0, picHeight, fakerEdit3DImage.layerMatrices[i]);
                float vertexY2 = DisplayUtils.getMatrixTranslateY(0, picHeight, fakerEdit3DImage.layerMatrices[i]);

                float vertexX3 = DisplayUtils.getMatrixTranslateX(picWidth, picHeight, fakerEdit3DImage.layerMatrices[i]);
                float vertexY3 = DisplayUtils.getMatrixTranslateY(picWidth, picHeight, fakerEdit3DImage.layerMatrices[i]);

                if (Math.min(vertexX0, vertexX1) < viewX && viewX < Math.max(vertexX0, vertexX1)
                        && Math.min(vertexY0, vertexY2) < viewY && viewY < Math.max(vertexY0, vertexY2)) {
                    index = i;
                    break;
                }
            }
            if (index > 0 && fakerEdit3DImage.frameListener != null) {
                fakerEdit3DImage.frameListener.clicked(index);
            }
            // In selectMode 1 the tap counts as handled even when no layer was hit; in any other
            // mode index stays 0, so the method returns false.
            return true;
        }
        return index != 0;
    }

    /**
     * Returns false when nothing is selected, and it also returns false after a move has been
     * applied.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (fakerEdit3DImage.selectMode == 0
                || fakerEdit3DImage.selectedIndex == 0) return false;
        // Events with more than one pointer belong to the pinch, so they never drag the layer.
        if ( (e1!=null&&e1.getPointerCount()>1)||(e2!=null&&e2.getPointerCount()>1)) {
            return false;
        }
        int picWidth = fakerEdit3DImage.layerSizes[fakerEdit3DImage.selectedIndex][0];
        int picHeight = fakerEdit3DImage.layerSizes[fakerEdit3DImage.selectedIndex][ThreadedWallpaperRenderer.heightIndex];

        fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex].set(fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex]);

        // GestureDetector gives distance as the previous position minus the current one, so the
        // value is negated. For example, distanceX 10 means the finger moved 10 px left, and the
        // layer shifts by -10.
        fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex].postTranslate(-distanceX, -distanceY);


        if (fakerEdit3DImage.layers[fakerEdit3DImage.selectedIndex] != null) {
            // Layers of type 3 cannot be dragged, but this check runs only when the layer entry is
            // non-null.
            if (fakerEdit3DImage.layers[fakerEdit3DImage.selectedIndex].layerType == 3) {
                return false;
            }
            // 图片中心
            float centerX = picWidth / 2f;
            float centerY = picHeight / 2f;

            //得到矩阵处理后的中心点位置
            float centerViewX = DisplayUtils.getMatrixTranslateX(centerX, centerY, fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex]);
            float centerViewY = DisplayUtils.getMatrixTranslateY(centerX, centerY, fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex]);

            // Rejects a move that would put the layer's center outside the view, which stops a
            // layer from being dragged off screen.
            if (centerViewX < 0 || centerViewX > fakerEdit3DImage.viewWidth
                    || centerViewY < 0 || centerViewY > fakerEdit3DImage.viewHeight) {
                return false;
            }
        }


        fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex].postTranslate(-distanceX, -distanceY);

        // Matrix values 2 and 5 are the x and y translation, and they become the stored offsets of
        // the layer.
        fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex].getValues(fakerEdit3DImage.matrixValues);

        fakerEdit3DImage.layerOffsets[fakerEdit3DImage.selectedIndex][0] = fakerEdit3DImage.matrixValues[2];
        fakerEdit3DImage.layerOffsets[fakerEdit3DImage.selectedIndex][ThreadedWallpaperRenderer.heightIndex] = fakerEdit3DImage.matrixValues[5];

        fakerEdit3DImage.onLayerUpdated(fakerEdit3DImage.selectedIndex);
        fakerEdit3DImage.layerFitted[fakerEdit3DImage.selectedIndex] = true;
        if (fakerEdit3DImage.view!=null){
            fakerEdit3DImage.view.reDraw();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        // The scale detector only sees multi-pointer events, so a single-finger drag never starts
        // a pinch. The method always returns true and so consumes every touch.
        if (event.getPointerCount() >= 2) {
            scaleGestureDetector.onTouchEvent(event);
        }
        rotateGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Each rejection below returns false, and the detector then keeps accumulating the scale
        // factor until a step is accepted.
        if (fakerEdit3DImage.isSelectionCleared()) return false;

        int picWidth = fakerEdit3DImage.layerSizes[fakerEdit3DImage.selectedIndex][0];
        int picHeight = fakerEdit3DImage.layerSizes[fakerEdit3DImage.selectedIndex][ThreadedWallpaperRenderer.heightIndex];

        fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex].set(fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex]);
        fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex].postScale(detector.getScaleFactor(), detector.getScaleFactor()
                , detector.getFocusX(), detector.getFocusY());

        if (fakerEdit3DImage.layers[fakerEdit3DImage.selectedIndex] != null) {
            // 图片中心点
            float centerX = picWidth / 2f;
            float centerY = picHeight / 2f;

            //得到矩阵处理后的中心点位置
            float centerViewX = DisplayUtils.getMatrixTranslateX(centerX, centerY, fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex]);
            float centerViewY = DisplayUtils.getMatrixTranslateY(centerX, centerY, fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex]);

            // The pinch is applied around the focus point, so the layer's center can move; a step
            // that would push it out of the view is refused.
            if (centerViewX < 0 || centerViewX > fakerEdit3DImage.viewWidth
                    || centerViewY < 0 || centerViewY > fakerEdit3DImage.viewHeight) {
                return false;
            }
            if (fakerEdit3DImage.layers[fakerEdit3DImage.selectedIndex].layerType == 3) {
                return false;
            }
            fakerEdit3DImage.threadMatrices[fakerEdit3DImage.selectedIndex].getValues(fakerEdit3DImage.matrixValues);
            // Refuses to shrink the layer below toPx(20f) in either dimension. For example, if
            // that is 40 px, a 200 px wide layer stops at a scale of 0.2.
            if (picWidth * fakerEdit3DImage.matrixValues[Matrix.MSCALE_X] < DensityUtils2.toPx(20f)
                    || picHeight * fakerEdit3DImage.matrixValues[Matrix.MSCALE_Y] < DensityUtils2.toPx(20f)) {
                return false;
            }
        }

        float scaleDeltaX = (detector.getScaleFactor() - 1f) * picWidth / 2f;
        float scaleDeltaY = (detector.getScaleFactor() - 1f) * picHeight;

        fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex].postScale(detector.getScaleFactor(), detector.getScaleFactor()
                , detector.getFocusX(), detector.getFocusY());

        fakerEdit3DImage.layerMatrices[fakerEdit3DImage.selectedIndex].getValues(fakerEdit3DImage.matrixValues);
        // Both axes were scaled by the same factor, so the x scale alone is stored as the layer's
        // scale.
        fakerEdit3DImage.layerScales[fakerEdit3DImage.selectedIndex] = fakerEdit3DImage.matrixValues[Matrix.MSCALE_X];
        fakerEdit3DImage.onLayerUpdated(fakerEdit3DImage.selectedIndex);
        fakerEdit3DImage.layerFitted[fakerEdit3DImage.selectedIndex] = true;
        if (fakerEdit3DImage.view!=null){
            fakerEdit3DImage.view.reDraw();
        }
        // Returning true makes the detector restart its factor from the current span, so each call
        // scales by the change since the previous call.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Declining the gesture when nothing is selected means onScale is never called for it.
        return !fakerEdit3DImage.isSelectionCleared();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Re-reads the sizes of the three layers, rebuilds the matrices, and then re-applies the
     * stored offset and scale on top of them, in that order.
     */
    public void reSet() {
        fakerEdit3DImage.extractPicSize(0);
        fakerEdit3DImage.extractPicSize(ThreadedWallpaperRenderer.firstLayerIndex);
        fakerEdit3DImage.extractPicSize(ThreadedWallpaperRenderer.secondLayerIndex);
        fakerEdit3DImage.updateMatrices();
        fakerEdit3DImage.applyOffsetScale(fakerEdit3DImage.offsetX, fakerEdit3DImage.offsetY, fakerEdit3DImage.currentScale);
        if (fakerEdit3DImage.view!=null) {
            fakerEdit3DImage.view.reDraw();
        }
    }

    /**
     * Rotation callbacks return false and change nothing, so a twist leaves layers unrotated.
     */
    @Override
    public boolean onRotate(RotateGestureDetector rotateDetector) {
        return false;
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector rotateDetector) {
        return false;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector rotateDetector) {

    }

    /** Removes the layer of a deleted material from the edit view. */
    public void setNeedDeleteIndex(int index) {
        // Unlike deletePic, there is no range check on the index here.
        fakerEdit3DImage.deleteLayer(index);
    }

    public void setCurrentSelectedIndex(int selectedIndex) {
        fakerEdit3DImage.setCurrentSelectedIndex(selectedIndex);
    }

    /**
     * The listener receives the layer index found by onSingleTapUp; it is not stored when
     * fakerEdit3DImage is null.
     */
    public void setLayerItemClickListener(ThreadedWallpaperRenderer.FrameListener listener) {
        if (fakerEdit3DImage!=null) {
            fakerEdit3DImage.frameListener = listener;
        }
    }
}
