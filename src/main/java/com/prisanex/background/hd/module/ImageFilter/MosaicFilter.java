package com.prisanex.background.hd.module.ImageFilter;

/** "Mosaic": blocks of (param * 4) pixels take the colour of their top-left pixel. */
public class MosaicFilter extends GpuFilter {
    public int param = 2;

    @Override
    public ImageData apply(ImageData src) {
        int size = Math.max(1, param * 4);
        int w = src.width, h = src.height;
        int[] p = src.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                p[y * w + x] = p[(y - y % size) * w + (x - x % size)];
            }
        }
        return src;
    }
}
