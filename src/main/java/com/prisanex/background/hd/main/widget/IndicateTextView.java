/*
 * A text view that can draw a filled bar just above its bottom edge, behind the text.
 * showOrHideIndicate switches the bar and requests a redraw. onDraw draws the path from createPath
 * before the text, so the text sits on top.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisanex.background.hd.R;
import app.storage.prefs.ScreenUtils;

import com.blankj.utilcode.util.SizeUtils;

public class IndicateTextView extends AppCompatTextView {
    private Paint mPaint;

    /**
     * Set to 3dp high and 1dp wide in pixels. The width acts as the left inset, and the bar's
     * bottom sits one height above the view's bottom.
     */
    private int indicateW, indicateH; //指示条宽高,高包含padding


    private Rect rect;

    private boolean showIndicate = false;



    private static final String TAG = IndicateTextView.class.getSimpleName();

    public IndicateTextView(Context context) {
        super(context);
        initializeView();
    }

    public IndicateTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public IndicateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        indicateH = SizeUtils.dp2px(3.0F);
        indicateW = SizeUtils.dp2px(1.0F);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(getResources().getColor(R.color.brand_dark_9_100));
        rect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipped until the view has a size, so the path never uses zero bounds.
        if (showIndicate && getWidth() > 0 && getHeight() > 0) {
            canvas.drawPath(createPath(), mPaint);
        }
        super.onDraw(canvas);
    }


    private Path createPath() {
        Path path = new Path();
        // The left edge is always at indicateW. The right edge is inset by start padding in RTL
        // and by end padding otherwise. Example: width 100, height 40, indicateH 9, indicateW 3
        // and padding 10 give a bar spanning x 3 to 87 and y 22 to 31.
        if (ScreenUtils.isRtl()){
            path.moveTo(indicateW,
                    getHeight() - indicateH - indicateH);
            path.lineTo(indicateW, getHeight() - indicateH - indicateH);
            path.lineTo(indicateW, getHeight() - indicateH);
            path.lineTo(getWidth() - indicateW - getPaddingStart(), getHeight() - indicateH);
            path.lineTo(getWidth() - indicateW - getPaddingStart(), getHeight() - indicateH - indicateH);
        }else {
            path.moveTo(indicateW,
                    getHeight() - indicateH - indicateH);
            path.lineTo(getWidth() - getPaddingEnd() - indicateW, getHeight() - indicateH - indicateH);
            path.lineTo(getWidth() - getPaddingEnd() - indicateW, getHeight() - indicateH);
            path.lineTo(indicateW, getHeight() - indicateH);
            path.lineTo(indicateW, getHeight() - indicateH - indicateH);
        }
        return path;
    }



    public void showOrHideIndicate(boolean show){
        showIndicate = show;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }


}
