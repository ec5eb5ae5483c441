package com.prisanex.background.hd.module.ImageFilter;

/**
 * The pixels of one BitmapFilterTask, in rows of ARGB ints; filters change them in place.
 */
public class ImageData {
    public final BitmapFilterTask owner;
    public final int width;
    public final int height;
    public final int[] pixels;

    public ImageData(BitmapFilterTask owner, int width, int height, int[] pixels) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /** The image these pixels belong to. */
    public BitmapFilterTask getResult() {
        return owner;
    }

    static int red(int c) {
        return (c >> 16) & 0xFF;
    }

    static int green(int c) {
        return (c >> 8) & 0xFF;
    }

    static int blue(int c) {
        return c & 0xFF;
    }

    static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    static int argb(int alpha, double r, double g, double b) {
        return (alpha & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }
}
