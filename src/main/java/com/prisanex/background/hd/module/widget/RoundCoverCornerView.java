/*
 * A View that paints four small corner patches in one solid color, so that when laid over content
 * its corners look rounded. Each patch runs from a view corner along one edge by that corner's
 * radius, curves back to the other edge with the corner itself as control point, and closes,
 * filling the area outside the curve. Color and radius come from styled attributes, and setRadius
 * sets all four radii and redraws.
 */
package com.prisanex.background.hd.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import com.blankj.utilcode.util.SizeUtils;

public class RoundCoverCornerView extends View {

    public Paint paint;

    /**
     * Radii are in pixels; all four start equal, and setRadius also keeps them equal.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    @ColorInt
    public int color;

    public RoundCoverCornerView(Context context) {
        this(context,null);
    }

    public RoundCoverCornerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundCoverCornerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Indexes 0 and 1 address entries of R.styleable.RoundCoverCornerView by position: 0 is
        // read as a color, 1 as the radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCoverCornerView);
        // Defaults to 8dp in pixels, e.g. 16 at density 2; if index 1 holds a resource reference,
        // that dimension replaces it, truncated to int.
        int radius = typedArray.getInt(1, SizeUtils.dp2px(8.0F));
        int radiusId = typedArray.getResourceId(1, -1);
        if (radiusId != -1) {
            radius = (int) getResources().getDimension(radiusId);
        }
        color = typedArray.getColor(0, Color.WHITE);

        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;

        // The typed array must not be read after recycle, so every value is taken out before this.
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout, when there is nothing to cover.
        if (getWidth()  == 0 || getHeight() ==0) return;
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, topLeftRadius);
        // A quadratic curve with the corner as control point bows toward the corner, so the filled
        // region is the sliver between the curve and the two edges.
        path.quadTo(0, 0, topLeftRadius, 0);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);

        int width = getWidth();
        Path path2 = new Path();
        path2.moveTo(width, 0);
        path2.lineTo(width, topRightRadius);
        // Mirror of the top-left patch about the vertical center, starting from the right edge.
        path2.quadTo(width, 0, width - topRightRadius, 0);
        path2.lineTo(width - topRightRadius, 0);
        canvas.drawPath(path2, paint);

        int height = getHeight();
        Path path3 = new Path();
        path3.moveTo(0, height);
        // This patch starts along the bottom edge rather than the side, but the filled shape is
        // the same mirrored sliver.
        path3.lineTo(bottomLeftRadius, height);
        path3.quadTo(0, height, 0, height - bottomLeftRadius);
        path3.lineTo(0, height - bottomLeftRadius);
        canvas.drawPath(path3, paint);

        int endW = getWidth();
        int endH = getHeight();
        Path path4 = new Path();
        path4.moveTo(endW, endH);
        path4.lineTo(endW, endH - bottomRightRadius);
        path4.quadTo(endW, endH, endW - bottomRightRadius, endH);
        path4.lineTo(endW - bottomRightRadius, endH);
        canvas.drawPath(path4, paint);
    }

    /**
     * Paths are rebuilt in every onDraw, so the new radius shows on the next frame after
     * postInvalidate.
     */
    public void setRadius(int radius) {
        this.topLeftRadius= radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        postInvalidate();
    }
}
