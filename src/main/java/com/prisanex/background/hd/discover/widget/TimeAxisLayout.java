/*
 * Paints a vertical timeline behind a RelativeLayout's children. In TITLE mode it draws a stroked
 * circle, a date label, a filled bar and, unless absoluteHeader is set, a header bar from the top.
 * In ITEM mode it draws only the bar. All geometry and padding come from dimensions in
 * refreshLayoutSizes, which runs from the constructor, on layout-direction changes and in setType,
 * because both type and direction change the result. onMeasure stretches the bar to the measured
 * height, and onDraw paints nothing until a nonzero height has been measured.
 */
package com.prisanex.background.hd.discover.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;

import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.util.BundleUtils;

/**
 * 时间轴
 */

public class TimeAxisLayout extends RelativeLayout {
    public final static String TAG = TimeAxisLayout.class.getSimpleName() ;

    /**
     * Lint restricts setType's argument to these two values; the XML attribute is read as a plain
     * int and is not checked against them.
     */
    @IntDef({
            Types.TITLE,
            Types.ITEM,
    })
    public @interface Types {
        int TITLE   = 1;
        int ITEM    = 0;
    }

    public Paint fillPaint;
    public Paint circlePaint;
    public Paint textPaint;
    public Rect fillRect;
    public Rect strokeRect;

    /**
     * Half of top plus bottom from the font metrics, usually negative; subtracting it from textY
     * centres the text vertically on textY. With top -14 and bottom 4 it is -5, so the baseline
     * sits 5px below textY.
     */
    public float textBaseline;
    /**
     * Both hold the last measured height; zero means not measured yet, and onDraw then returns
     * early.
     */
    public int measuredHeight;
    public int layoutHeight;

    /**
     * Shown until replaced; an empty string suppresses the label.
     */
    public String dateText = "2020/12/01";

    /**
     * Overwritten in the constructor from the XML attribute, which defaults to ITEM.
     */
    public int type = Types.TITLE;
    public int leftMargin;
    public int rightEdge;
    public int topOffset;
    public int circleX;
    public int circleY;
    public int circleRadius;

    public int textX;
    public int textY;

    public int headerHeight;
    /**
     * When true, the header bar is left out in TITLE mode.
     */
    public boolean absoluteHeader;
    public TimeAxisLayout(Context context) {
        this(context, null);
    }

    public TimeAxisLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAxisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the only attribute read from this styleable; without it the view is an ITEM.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.singleAttrIdI);
        type = ta.getInt(0, Types.ITEM);
        ta.recycle();

        // ViewGroups skip onDraw by default; without this the timeline would never be painted.
        setWillNotDraw(false);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#CACED4"));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#CACED4"));
        circlePaint.setStrokeWidth(AppContext.getApp().getResources().getDimension(2131165503));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // 13sp converted to pixels with the system metrics and rounded by adding 0.5 and
        // truncating: a scaledDensity of 2.75 gives 35.75, then 36.
        float textSize = Resources.getSystem().getDisplayMetrics().scaledDensity * 13;
        textSize = (int) (textSize + 0.5f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#BCC0C8"));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Valid only for the text size set above; a later size change needs a new baseline.
        textBaseline = (fm.top + fm.bottom) / 2;

        fillRect = new Rect();
        strokeRect = new Rect();

        refreshLayoutSizes();
    }

    /**
     * Uses the current layoutHeight, which is zero before the first measure, so fillRect has no
     * height until onMeasure resets it.
     */
    public final void refreshLayoutSizes() {

        headerHeight = (int) BundleUtils.getDimension(2131165642);

        leftMargin = (int) BundleUtils.getDimension(2131165369);
        rightEdge = (int) (AppContext.getApp().getResources().getDimension(2131165392) + leftMargin);
        // Only TITLE offsets the bar top; ITEM bars start at 0.
        topOffset = Types.TITLE == type ? (int) BundleUtils.getDimension(2131165502) : 0;
        circleX = (int) (BundleUtils.getDimension(2131165314) + (AppContext.getApp().getResources().getDimension(2131165314) / 2));
        circleY = (int) (BundleUtils.getDimension(2131165325) + (AppContext.getApp().getResources().getDimension(2131165314) / 2));
        // Half of one dimension minus the same dimension that widens the bar beyond leftMargin, so
        // the bar width and the circle size stay tied together.
        circleRadius = (int) ((AppContext.getApp().getResources().getDimension(2131165314) / 2) -
                (AppContext.getApp().getResources().getDimension(2131165392)));
        textX = (int) BundleUtils.getDimension(2131165571);
        textY = (int) (BundleUtils.getDimension(2131165314) + (AppContext.getApp().getResources().getDimension(2131165347) / 2));

        // In RTL the left and right padding dimensions swap, mirroring the children's inset.
        int paddingLeft = getLayoutDirection()  == View.LAYOUT_DIRECTION_RTL ?
                (int) BundleUtils.getDimension(2131165314) : (int) BundleUtils.getDimension(2131165571);
        int paddingTop = (int) (AppContext.getApp().getResources().getDimension
                (Types.TITLE == type ? 2131165574 : 2131165586));
        int paddingRight = getLayoutDirection()  == View.LAYOUT_DIRECTION_RTL ?
                (int) BundleUtils.getDimension(2131165571) :(int) BundleUtils.getDimension(2131165314);
        int paddingBottom = (int) BundleUtils.getDimension(2131165358);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // fillRect spans topOffset to the layout height; strokeRect is a fixed band from 0 to
        // headerHeight with the same horizontal extent.
        fillRect.set(leftMargin, topOffset, rightEdge, layoutHeight);
        strokeRect.set(leftMargin, 0, rightEdge, headerHeight);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before measurement.
        if (0 == layoutHeight) return;
        switch (type) {
            case Types.TITLE :
                canvas.drawCircle(circleX, circleY, circleRadius, circlePaint);


                if (!dateText.isEmpty()) {
                    //通过这个画文字
                    canvas.drawText(dateText, textX, textY - textBaseline, textPaint);
                }

                canvas.drawRect(fillRect, fillPaint);
                if (!absoluteHeader) {
                    canvas.drawRect(strokeRect, fillPaint);
                }
                break;
            case Types.ITEM :

                canvas.drawRect(fillRect, fillPaint);
                break;
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Re-run so the paddings swap sides for the new direction.
        refreshLayoutSizes();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        layoutHeight = measuredHeight;
        // The bar's bottom follows each new measured height, and a redraw is posted to show it.
        fillRect.set(leftMargin, topOffset, rightEdge, layoutHeight);
        postInvalidate();
    }

    public void setAbsoluteHeader(boolean absoluteHeader) {
        this.absoluteHeader = absoluteHeader;
        postInvalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    /**
     * Type decides topOffset and the top padding, so sizes are recomputed before the redraw.
     */
    public void setType(@TimeAxisLayout.Types int type) {
        this.type = type;
        refreshLayoutSizes();
        postInvalidate();
    }
}
