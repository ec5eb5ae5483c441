package com.prisanex.background.hd.module.ImageFilter;

/** "Spotlight": the picture darkens with the distance from its centre. */
public class SpotlightFilter extends GpuFilter {
    @Override
    public ImageData apply(ImageData src) {
        int w = src.width, h = src.height;
        double cx = w / 2.0, cy = h / 2.0, max = Math.sqrt(cx * cx + cy * cy);
        int[] p = src.pixels;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                double f = 1 - d * d;
                int c = p[y * w + x];
                p[y * w + x] = ImageData.argb(c, ImageData.red(c) * f, ImageData.green(c) * f, ImageData.blue(c) * f);
            }
        }
        return src;
    }
}
