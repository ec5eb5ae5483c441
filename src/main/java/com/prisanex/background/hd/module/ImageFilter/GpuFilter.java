package com.prisanex.background.hd.module.ImageFilter;

/**
 * One picture effect of the edit panel: changes the pixels it is given and returns them.
 */
public abstract class GpuFilter {
    public abstract ImageData apply(ImageData src);

    /** Runs colour(pixel) over every pixel. */
    protected ImageData eachPixel(ImageData src, java.util.function.IntUnaryOperator colour) {
        int[] p = src.pixels;
        for (int i = 0; i < p.length; i++) {
            p[i] = colour.applyAsInt(p[i]);
        }
        return src;
    }
}
