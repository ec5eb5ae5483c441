package com.prisanex.background.hd.common.guideview;

import android.view.View;

/**
 * How a guide highlights its target: the target (a view or a view id), the mask colour and alpha
 * (0-255), and the highlight's padding, corner radius and shape.
 */
public class Configuration {
    public static final int GRAPH_RECTANGLE = 0;
    public static final int GRAPH_CIRCLE = 1;

    public View targetView;
    public int targetViewId = View.NO_ID;
    public int alpha = 255;
    public int fullingColorId = android.R.color.black;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int corner;
    public int graphStyle = GRAPH_RECTANGLE;
    /** True lets taps through the highlighted target to the view under it. */
    public boolean overlayTarget;
}
