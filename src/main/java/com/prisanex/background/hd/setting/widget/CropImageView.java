/*
 * Shows a bitmap through a matrix under a dark mask with a transparent circle, lets the user
 * pinch-zoom and drag it, and exports the pixels under the circle. setTargetBitmap resets the
 * shared matrix and the crop box from the view's current size, so the view should already be laid
 * out when it is called. After that, onScale and onTouchEvent change the matrix with
 * post-translations and post-scales, onDraw paints the bitmap through it, and saveBitmap inverts
 * the mapping to find the crop area in bitmap pixels. Each gesture step re-clamps the matrix: zoom
 * against the view edges, drag against the crop box.
 */
package com.prisanex.background.hd.setting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.AppContext;

/**
 * - 支持缩放和拖动，按圆形裁剪框裁剪图片。
 */
public class CropImageView extends androidx.appcompat.widget.AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Zoom ceiling; moveToCenter resets it to four times the fitted scale, and initScale holds the
     * floor, so pinching keeps the scale within [initScale, MAX_SCALE].
     */
    private float MAX_SCALE = 2;//最大的缩放值
    private float initScale = 1.0f;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Maps bitmap pixels to view coordinates; every pan and zoom is applied to it, and onDraw and
     * saveBitmap both read it.
     */
    private Matrix mScaleMatrix;
    private Bitmap mBitmap;
    /**
     * Square in view coordinates whose inscribed oval is the visible crop circle; it stays empty
     * until moveToCenter sets it.
     */
    private RectF mCropRectF;

    /**
     * 用于存放矩阵的9个值
     */
    private final float[] matrixValues = new float[9];


    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private Paint mHighLightPaint;

    /**
     * 初始化画笔、裁剪框、手势监听器和矩阵
     *
     * @param context
     */
    private void init(Context context) {
        //画笔
        mHighLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR makes the oval erase the mask pixels it covers, opening the circular window.
        mHighLightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //裁剪的矩形
        mCropRectF = new RectF();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        //得到可识别为滑动状态(touch slop)的距离
        mTouchSlop = configuration.getScaledTouchSlop();

        //将ImageView的ScaleType设置为Matrix
        setScaleType(ScaleType.MATRIX);

        //初始化手势监听器
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
        //初始化矩阵，平移和缩放的时候会用到
        mScaleMatrix = new Matrix();
    }

    /**
     * 居中显示图片
     */
    private void moveToCenter() {
        if (mBitmap == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        int cx = width / 2;
        int cy = height / 2;

        // Square crop box centred in the view with a 40 px margin on the shorter side; e.g.
        // 1080x1920 gives (1080-80)/2=500, so the box is (40,460)-(1040,1460).
        int size = (Math.min(width, height) - 80) / 2;
        mCropRectF.set(cx - size, cy - size, cx + size, cy + size);
        float cropW = mCropRectF.width();
        float cropH = mCropRectF.height();

        int bmpW = mBitmap.getWidth();
        int bmpH = mBitmap.getHeight();
        float scale = 1.0f;

        // Picks a scale at which the bitmap covers the crop box; e.g. 2000x1500 into 1000 gives
        // max(0.5, 0.667)=0.667, so 1333x1000, while 2000x500 takes the else branch and scales by
        // 1000/500=2 to 4000x1000.
        if (bmpW >= cropW && bmpH >= cropH) {
            //如果图片宽高都大于剪切宽高，这种情况不用放大，而是需要缩小填充，就获取最小比例显示。
            scale = Math.max(1.0f * cropW / bmpW, 1.0f * cropH / bmpH);
        } else if (bmpW < cropW && bmpH < cropH) {
            //如果图片宽高都小于剪切宽高，这种情况就要放大
            scale = Math.max(1.0f * cropW / bmpW, 1.0f * cropH / bmpH);
        } else {
            //其余情况，按未填满裁剪框的一边缩放。
            if (bmpW > cropW && bmpH <= cropH) {
                scale = 1.0f * cropH / bmpH;
            } else if (bmpH > cropH && bmpW <= cropW) {
                scale = 1.0f * cropW / bmpW;
            }
        }

        // The fitted scale becomes the zoom floor, so pinching can never shrink the bitmap below
        // the crop box.
        initScale = scale;
        MAX_SCALE = 4 * scale;

        // Centre first, then scale about the view centre so the bitmap stays centred while it
        // grows or shrinks.
        mScaleMatrix.reset();
        mScaleMatrix.postTranslate((width - bmpW) / 2, (height - bmpH) / 2);
        mScaleMatrix.postScale(scale, scale, cx, cy);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap == null) {
            return;
        }

        //1、显示图片
        canvas.drawBitmap(mBitmap, mScaleMatrix, null);

        //2、显示遮罩和中间的裁剪框
        drawMask(canvas);
    }

    /**
     * 绘制遮罩层
     *
     * @param canvas
     */
    private void drawMask(Canvas canvas) {
        // An offscreen layer keeps the CLEAR oval from erasing the bitmap drawn beneath it;
        // restoreToCount composites the holed mask back on top.
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        canvas.drawColor(0xB3000000);

        canvas.drawOval(mCropRectF, mHighLightPaint);

        canvas.restoreToCount(sc);
    }


    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true is required for the detector to keep delivering onScale calls for this
        // gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Only uniform scales and translations are applied, so the X scale entry equals the
        // overall zoom.
        float scale = getScale();
        float scaleFactor = scaleGestureDetector.getScaleFactor();

        if (mBitmap == null) {
            return true;
        }

        // Zoom only inward below the ceiling or outward above the floor, and trim the factor to
        // land exactly on a bound; e.g. floor 0.5, scale 0.6, factor 0.8 gives 0.48, so the factor
        // becomes 0.5/0.6≈0.833.
        if ((scale < MAX_SCALE && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
            }
            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }
            //以手势焦点为中心缩放
            mScaleMatrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            //边界和中部判断
            checkBorderAndCenter();

            invalidate();
        }

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    /**
     * 获得当前的缩放比例
     *
     * @return
     */
    private float getScale() {
        mScaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Set by onTouchEvent just before checkMatrixBounds reads them, marking which axes may be
     * snapped to the crop box.
     */
    private boolean isCheckTopAndBottom;
    private boolean isCheckLeftAndRight;

    /**
     * 获得当前Matrix矩阵控制的矩形
     *
     * @return
     */
    private RectF getMatrixRectF() {
        // A fresh rectangle on each call; it stays empty when no bitmap is set, so callers must
        // check mBitmap.
        RectF rectF = new RectF();

        Bitmap bml = mBitmap;
        if (null != bml) {
            rectF.set(0, 0, bml.getWidth(), bml.getHeight());
            mScaleMatrix.mapRect(rectF);
        }
        return rectF;
    }

    //--------------------------------------------------------------触摸缩放平移时的相关代码-------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so one move can both zoom and pan.
        mScaleGestureDetector.onTouchEvent(event);

        // Uses the centroid of all pointers; when a finger is added or lifted the last position is
        // reset so the centroid jump is not taken as a drag.
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;

        if (pointerCount != lastPointerCount) {
            mLastX = x;
            mLastY = y;
        }

        lastPointerCount = pointerCount;

        // getAction keeps pointer-index bits, so pointer down/up events reach default; the
        // pointer-count check above already handles those transitions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = x - mLastX;
                float dy = y - mLastY;

                //可以拖动查看图片
                if (isCanDrag) {
                    RectF rectF = getMatrixRectF();
                    if (null != mBitmap) {
                        isCheckTopAndBottom = true;
                        isCheckLeftAndRight = true;

                        //图片小于裁剪框时，对应方向不能移动
                        if (rectF.width() < mCropRectF.width()) {
                            isCheckLeftAndRight = false;
                            dx = 0;
                        }

                        if (rectF.height() < mCropRectF.height()) {
                            isCheckTopAndBottom = false;
                            dy = 0;
                        }
                        mScaleMatrix.postTranslate(dx, dy);

                        //进行移动，需要做边界判断
                        checkMatrixBounds();

                        invalidate();
                    }
                }
                // Updated on every move, even without a bitmap, so the next delta is relative to
                // this event.
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default; resetting the count forces the next gesture's first
                // event to re-seed mLastX/mLastY.
                lastPointerCount = 0;
            default:
                break;
        }

        return true;
    }

    /**
     * 是否是拖动行为
     *
     * @param dx
     * @param dy
     * @return
     */
    private boolean checkCanDrag(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
    }

    /**
     * 边界检测
     */
    private void checkBorderAndCenter() {
        RectF rectF = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        int w = getWidth();
        int h = getHeight();

        // An axis larger than the view is pulled to close any gap at an edge; a smaller axis is
        // centred instead.
        if (rectF.width() >= w) {
            if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            if (rectF.right < w) {
                deltaX = w - rectF.right;
            }
        }

        if (rectF.height() >= h) {
            if (rectF.top > 0) {
                deltaY = -rectF.top;
            }

            if (rectF.bottom < h) {
                deltaY = h - rectF.bottom;
            }
        }

        if (rectF.width() < w) {
            // Shifts the rectangle's centre onto the view centre; e.g. w=1080 with a rect from 200
            // to 800 gives 540-800+300=40.
            deltaX = w / 2f - rectF.right + rectF.width() / 2f;
        }

        if (rectF.height() < h) {
            deltaY = h / 2f - rectF.bottom + rectF.height() / 2f;
        }

        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    private int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private int lastPointerCount = 0;
    private boolean isCanDrag = true;

    /**
     * 拖动后让图片保持覆盖裁剪框
     */
    private void checkMatrixBounds() {
        RectF rectF = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        // Closes any gap between an image edge and the matching crop-box edge on the checked axes;
        // e.g. image top 500 against box top 460 gives deltaY=-40.
        if (rectF.top > mCropRectF.top) {
            //图片顶部出现黑边，需要补充
            if (isCheckTopAndBottom) {
                deltaY = mCropRectF.top - rectF.top;
            }
        }

        if (rectF.bottom < mCropRectF.bottom) {
            if (isCheckTopAndBottom) {
                deltaY = mCropRectF.bottom - rectF.bottom;
            }
        }

        if (rectF.left > mCropRectF.left) {
            if (isCheckLeftAndRight) {
                deltaX = mCropRectF.left - rectF.left;
            }
        }

        if (rectF.right < mCropRectF.right) {
            if (isCheckLeftAndRight) {
                deltaX = mCropRectF.right - rectF.right;
            }
        }

        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    //保存裁剪框内的图片
    public boolean saveBitmap(String saveFullPath, int size) {
        // Returns false and writes nothing when no bitmap is set.
        if (mBitmap == null) {
            return false;
        }

        RectF rectF = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mScaleMatrix.mapRect(rectF);
        float scale = getScale();

        // 获取裁剪区域,该区域为原图区域，和缩放无关
        int left = (int) ((mCropRectF.left - rectF.left) / scale);
        // View offsets divided by the zoom give bitmap pixels; e.g. scale 0.667, box left 40,
        // image left -126 gives (40+126)/0.667≈249.
        int top = (int) ((mCropRectF.top - rectF.top) / scale);
        int width = (int) (mCropRectF.width() / scale);
        int height = (int) (mCropRectF.height() / scale);

        // Negative offsets, possible when the image does not reach the box edge, are clamped to
        // the bitmap origin.
        left = Math.max(left, 0);
        top = Math.max(top, 0);

        //矩阵,把裁剪结果缩放到目标尺寸
        Matrix matrix = new Matrix();
        // The output scale comes from the unclamped width, so a width trimmed below would make the
        // result narrower than size; e.g. size 512 with width 1500 gives about 0.341.
        float v = size / (float) width;
        matrix.setScale(v, v);
        Bitmap bitmap = mBitmap;
        int bml_w = bitmap.getWidth();
        int bml_h = bitmap.getHeight();

        // Trims the region so createBitmap never reads past the bitmap's right or bottom edge.
        if (left + width > bml_w) {
            width = bml_w - left;
        }
        if (top + height > bml_h) {
            height = bml_h - top;
        }
        Bitmap saveBitmap = Bitmap.createBitmap(bitmap, left, top, width, height, matrix, false);
        // The result of AppContext.saveBitmap, as JPEG, becomes this method's return value.
        return AppContext.saveBitmap(saveBitmap, saveFullPath, Bitmap.CompressFormat.JPEG, true);
    }

    /**
     * Replaces the bitmap and resets the zoom, bounds and crop box from the current view size
     * before redrawing.
     */
    public void setTargetBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        moveToCenter();
        invalidate();
    }
}
