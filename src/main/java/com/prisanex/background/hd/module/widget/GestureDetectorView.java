/*
 * A View that draws one bitmap through a shared Matrix and lets touch gestures pan, pinch-zoom and
 * rotate it. onTouch feeds each event to a rotate detector, a ScaleGestureDetector and a
 * GestureDetector, and their callbacks post changes onto the matrix, redraw, and report a code to
 * the listener's fragment (0 reset, 1 pan, 2 scale, 3 rotate). applyBitmapFit works out a base
 * scale and centering offset from the view and bitmap sizes. It needs the size that onMeasure
 * records, so the fit is recomputed when that size changes, and resetMatrix and isTransformed
 * compare against the base values. onDraw also recomputes the image corners, bounds and center,
 * and onRotate uses that center as its pivot.
 */
package com.prisanex.background.hd.module.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.detail.DetailGestureListener;
import app.main.core.base.module.widget.gesture.RotateGestureDetector;

import com.blankj.utilcode.util.LogUtils;

public class GestureDetectorView extends View implements
        GestureDetector.OnGestureListener, View.OnTouchListener,
        ScaleGestureDetector.OnScaleGestureListener,
        RotateGestureDetector.OnRotateListener {
    public static final String TAG = GestureDetectorView.class.getSimpleName();
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Paint strokePaint;
    public Matrix matrix;
    public int strokeWidth;

    public int viewWidth;
    public int viewHeight;
    /**
     * Set only by applyBitmapFit; with the original sizes they are the local corner coordinates
     * that onDraw maps through the matrix.
     */
    public int bitmapWidth, bitmapHeight;    // drawable traits
    public int originalWidth, originalHeight;

    /**
     * Scratch copy of the matrix, shared by all methods; every reader calls getValues first
     * because the gesture callbacks change the matrix with post* calls.
     */
    public float[] matrixValues = new float[9];
    public Rect bounds; // bitmap的边框
    public int touchMode = 1;  // 1表示可进行手势操作，其他值不能进行任何手势操作
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    /**
     * Any listener set here must be a DetailGestureListener, because each callback casts it to
     * reach its fragment.
     */
    public OperateListener operateListener;

    //边框的四个点
    public int topLeftX, topLeftY;
    public int topRightX, topRightY;
    public int bottomLeftX, bottomLeftY;
    public int bottomRightX, bottomRightY;
    /**
     * Average of the four mapped corners, i.e. the image center on screen; it is the pivot for
     * rotation.
     */
    public int centerX, centerY;
    public Paint pointPaint;
    /**
     * baseScale and the two base translations hold the fit from applyBitmapFit; resetMatrix
     * restores them and isTransformed compares translation against them.
     */
    public float baseScale = 1.0f;
    public float baseTranslateX = 0;
    public float baseTranslateY = 0;
    public AnimatorParams animatorParams;
    /**
     * True scales by the smaller bitmap-to-view ratio so the image fills the view and overflows;
     * false uses the larger ratio so the whole image fits.
     */
    public boolean centerCrop = true;

    public GestureDetectorView(Context context) {
        this(context, null);
    }

    public GestureDetectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectorView(Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int strokeRadius = dpToPx(5);
        strokeWidth = dpToPx(3);

        // Each detector calls back into this view; onTouch is what feeds them events.
        gestureDetector = new GestureDetector(getContext(), this);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        rotateDetector = new RotateGestureDetector(getContext(), this);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(Color.RED);
        pointPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.GREEN);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        matrix = new Matrix();
        matrix.getValues(matrixValues);
        bounds = new Rect();
        // The bitmap field is still null here, so this returns at once; the real fit happens in
        // setBitmap or onMeasure.
        applyBitmapFit(bitmap);
        setOnTouchListener(this);
        animatorParams = new AnimatorParams();
    }
    /**
     * Example: view 1080x1920, bitmap 2160x1920 gives scaleX 2.0 and scaleY 1.0. Center-crop takes
     * 1.0, scales by 1 and centers horizontally with tx = (1080-2160)/2 = -540. Fit takes 2.0,
     * scales by 0.5 and centers vertically with ty = (1920-960)/2 = 480.
     */
    public final void applyBitmapFit(Bitmap bitmap) {
        if (bitmap == null) return;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmapWidth = width;
        bitmapHeight = height;
        originalWidth = width;
        originalHeight = height;
        // Before the first measure only the sizes are recorded; onMeasure calls this again once
        // the view size is known.
        if(viewWidth == 0 || viewHeight == 0) return;
        // Scale and translation are overwritten below and skew is zeroed, which also removes
        // rotation.
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSKEW_X] = 0;
        matrixValues[Matrix.MSKEW_Y] = 0;
        float scaleX = width * 1.0f / viewWidth;
        float scaleY = height * 1.0f / viewHeight;
        float scale;

        if(centerCrop){
            scale = Math.min(scaleX,scaleY);
        }else{
            scale = Math.max(scaleX,scaleY);
        }

        matrixValues[Matrix.MSCALE_X] = 1 / scale;  // 横向拉伸
        matrixValues[Matrix.MSCALE_Y] = 1 / scale; // 纵向拉伸

        baseScale = matrixValues[Matrix.MSCALE_X];
        // Marks the axis whose ratio was chosen; that axis fills the view exactly with zero
        // offset, and the other axis is centered.
        boolean onWidthScale;
        if(centerCrop){
            onWidthScale = scaleX < scaleY;
        } else {
            onWidthScale = scaleX > scaleY;
        }

        if(onWidthScale){
            float dy1 = viewHeight - matrixValues[Matrix.MSCALE_Y] * height;
            baseTranslateX = 0;
            baseTranslateY = dy1/2;
        }else{
            float dx1 = viewWidth - matrixValues[Matrix.MSCALE_X] * width;
            baseTranslateX = dx1/2;
            baseTranslateY = 0;
        }

        LogUtils.d("\tmWidth\t" + viewWidth + "\tmHeight\t" + viewHeight,
                "\twidth\t" + width + "\theight\t" + height,
                "\tonWidthScale\t" + onWidthScale,
                "\tbaseScale\t" + baseScale,
                "\tbaseTranslateX\t"+ baseTranslateX + "\tbaseTranslateY\t" + baseTranslateY);
        matrixValues[Matrix.MTRANS_X] = baseTranslateX; // 横向位移
        matrixValues[Matrix.MTRANS_Y] = baseTranslateY; // 纵向位移

        matrix.setValues(matrixValues);

        // postInvalidate schedules the redraw and can be called from any thread.
        postInvalidate();
    }

    public final int dpToPx(float dpValue){
        float scale = getContext().getResources().getDisplayMetrics().density; // 屏幕的密度
        // Rounds to the nearest pixel: 5dp at density 2.75 is 13.75 + 0.5, which truncates to 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True when translation differs from the base or any skew (rotation) is present; scale is not
     * compared.
     */
    public boolean isTransformed(){
        matrix.getValues(matrixValues);
        boolean transition = matrixValues[Matrix.MTRANS_X] != baseTranslateX || matrixValues[Matrix.MTRANS_Y] != baseTranslateY;
        if(!transition){
            matrix.getValues(matrixValues);
            transition = matrixValues[Matrix.MSKEW_X] != 0 || matrixValues[Matrix.MSKEW_Y] != 0;
            if(!transition){
                matrix.getValues(matrixValues);
                transition = matrixValues[Matrix.MSKEW_X] != 0 || matrixValues[Matrix.MSKEW_Y] != 0;
            }
        }
        return transition;
    }

    /**
     * Three read-modify-write rounds restore base translation and scale and zero the skew.
     * Together they overwrite the cosine and sine entries, so any rotation is removed as well as
     * pan and zoom.
     */
    public void resetMatrix(){

        matrix.getValues(matrixValues);
        matrixValues[Matrix.MTRANS_X] = baseTranslateX; // 横向位移
        matrixValues[Matrix.MTRANS_Y] = baseTranslateY; // 纵向位移
        matrix.setValues(matrixValues);

        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = baseScale;  // 横向拉伸
        matrixValues[Matrix.MSCALE_Y] = baseScale;  // 纵向拉伸
        matrix.setValues(matrixValues);

        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSKEW_X] = 0; // 在x轴，y轴都不会旋转成斜角
        matrixValues[Matrix.MSKEW_Y] = 0; // 在x轴，y轴都不会旋转成斜角
        matrix.setValues(matrixValues);

        postInvalidate();
        if (operateListener != null) {
            ((DetailGestureListener)operateListener).fragment.onGestureOperate(0);
        }
    }

    /**
     * With resetMatrix false the current transform is kept, and the size fields keep the previous
     * bitmap's values, so onDraw computes corners and bounds from those.
     */
    public void setBitmap(@NonNull Bitmap newBitmap, boolean resetMatrix) {
        bitmap = newBitmap;
        if(resetMatrix){
            applyBitmapFit(bitmap);
        }
        postInvalidate();
    }

    public AnimatorParams getAnimatorParamsHolder(){
        return animatorParams;
    }

    public Bitmap getDrawCacheBitmap() {
        // Uses the sizes recorded by onMeasure; before the first measure both are zero, and
        // Bitmap.createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        // Corner tracking needs a recorded bitmap size; without one the bitmap is drawn but the
        // bounds are left as they were.
        if (bitmapWidth == 0 && originalWidth == 0 || bitmap == null) {
            return;
        }
        matrix.getValues(matrixValues);


        // Maps each corner through the matrix, using -MSKEW_Y in place of MSKEW_X and -MSKEW_X in
        // place of MSKEW_Y. These are equal for the uniform scale, rotation and translation that
        // the gestures produce. Example: at 90 degrees, scale 1, the top-right corner (w,0) maps
        // to (tx, ty+w).
        topLeftX = (int) (0 * matrixValues[Matrix.MSCALE_X] - 0 * matrixValues[Matrix.MSKEW_Y] + matrixValues[Matrix.MTRANS_X]);
        topRightX = (int) ((bitmapWidth) * matrixValues[Matrix.MSCALE_X] - 0 * matrixValues[Matrix.MSKEW_Y] + matrixValues[Matrix.MTRANS_X]);
        bottomLeftX = (int) (0 * matrixValues[Matrix.MSCALE_X] - (bitmapHeight) * matrixValues[Matrix.MSKEW_Y] + matrixValues[Matrix.MTRANS_X]);
        bottomRightX = (int) ((originalWidth) * matrixValues[Matrix.MSCALE_X] - (originalHeight) * matrixValues[Matrix.MSKEW_Y] + matrixValues[Matrix.MTRANS_X]);

        topLeftY = (int) (0 * matrixValues[Matrix.MSKEW_X] + 0 * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]);
        topRightY = (int) (-(bitmapWidth) * matrixValues[Matrix.MSKEW_X] + 0 * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]);
        bottomLeftY = (int) (0 * matrixValues[Matrix.MSKEW_X] + (bitmapHeight) * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]);
        bottomRightY = (int) (-(originalWidth) * matrixValues[Matrix.MSKEW_X] + (originalHeight) * matrixValues[Matrix.MSCALE_Y] + matrixValues[Matrix.MTRANS_Y]);

        // Left and right come from the top corners and top and bottom from the left corners, so
        // this is the exact box only while there is no rotation.
        bounds.left = topLeftX;
        bounds.right = topRightX;
        bounds.top = topLeftY;
        bounds.bottom = bottomLeftY;

        centerY = (topLeftY + topRightY + bottomLeftY + bottomRightY) / 4;
        centerX = (topLeftX + topRightX + bottomLeftX + bottomRightX) / 4;
    }

    /**
     * Refits only when the spec size changes, so repeated measure passes at the same size keep the
     * user's pan, zoom and rotation.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int _viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int _viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (_viewWidth != viewWidth || _viewHeight != viewHeight) {
            viewWidth = _viewWidth;
            viewHeight = _viewHeight;
            if(bitmap != null){
                applyBitmapFit(bitmap);
            }
        }
    }

//////////////////////////////////////////////////
// implement of OnGestureListener
//////////////////////////////////////////////////
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only single-finger moves pan; multi-finger movement is left to the scale and rotate
        // detectors.
        if (e1 != null && e1.getPointerCount() > 1 || e2 != null && e2.getPointerCount() > 1) {  // 多指触控此处忽略
            return false;
        }
        // distanceX is the previous minus the current position, so negating it moves the image
        // with the finger: dragging right 10px gives -10, which becomes postTranslate(+10).
        matrix.postTranslate(-distanceX, -distanceY);
        postInvalidate();
        if (operateListener != null) {
            ((DetailGestureListener)operateListener).fragment.onGestureOperate(1);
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


    /**
     * 双指旋转手势接口
     */
    @Override
    public boolean onRotate(RotateGestureDetector detector) {
        // Angle in degrees between the detector's previous and current finger vectors: previous
        // minus current. Going from 0 to 10 degrees gives -10, so postRotate(10) turns the image
        // with the fingers.
        float rotation =  (float)((Math.atan2(detector.prevDiffY, detector.prevDiffX) - Math.atan2(detector.currDiffY, detector.currDiffX)) * 180.0D / Math.PI);
        // The pivot comes from the corners stored by the last onDraw, not from the matrix as it is
        // now.
        centerY = (topLeftY + topRightY + bottomLeftY + bottomRightY) / 4;
        centerX = (topLeftX + topRightX + bottomLeftX + bottomRightX) / 4;
        matrix.postRotate(-rotation,centerX,centerY);
        matrix.getValues(matrixValues);
        postInvalidate();
        if (operateListener != null) {
            ((DetailGestureListener)operateListener).fragment.onGestureOperate(3);
        }
        return true;
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        return true;
    }

    @Override
    public void onRotateEnd(RotateGestureDetector detector) {
    }

    /**
     * 双指缩放手势接口
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is the change since the last scale event, so applying it each time with post
        // order accumulates the zoom about the current focus point.
        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        postInvalidate();
        if (operateListener != null) {
            ((DetailGestureListener)operateListener).fragment.onGestureOperate(2);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true keeps the ScaleGestureDetector delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

//////////////////////////////////////////////////
// implement of OnTouchListener
//////////////////////////////////////////////////
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches all three detectors, so rotating, pinching and panning can happen
        // together; when touchMode is not 1 the event is not consumed and nothing changes.
        if (touchMode == 1) {
            // 接收多点手机事件
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // The rotate detector has separate handlers for events before and during a gesture,
            // selected by its own progress flag.
            if (!rotateDetector.gestureInProgress) {
                rotateDetector.handleStartProgressEvent(action, event);
            } else {
                rotateDetector.handleInProgressEvent(action, event);
            }
            scaleDetector.onTouchEvent(event);    // 双指捏合放大缩小
            gestureDetector.onTouchEvent(event); // 单指移动
            return true;
        }
        return false;
    }

//////////////////////////////////////////////////
// interface: OperateListener
//////////////////////////////////////////////////
    public interface OperateListener {

    }



    /**
     * Plain mutable holder of translation and scale values, handed out by getAnimatorParamsHolder.
     */
    public static class AnimatorParams{
        public float translationY, scaleX;
        public float translationX;
        public float scaleY;

    }

    /**
     * Refits only on an actual change with a bitmap present, which replaces any user transform
     * with the new base fit.
     */
    public void setCenterCrop(boolean centerCrop) {
        if(this.centerCrop != centerCrop){
            this.centerCrop = centerCrop;
            if(bitmap != null){
                applyBitmapFit(bitmap);
            }
        }
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }
}
