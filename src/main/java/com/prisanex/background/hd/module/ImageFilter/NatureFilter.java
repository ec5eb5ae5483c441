package com.prisanex.background.hd.module.ImageFilter;

/** "Nature": a warm green tint. */
public class NatureFilter extends GpuFilter {
    @Override
    public ImageData apply(ImageData src) {
        return eachPixel(src, c -> ImageData.argb(c, ImageData.red(c) * 0.9, ImageData.green(c) * 1.1 + 10, ImageData.blue(c) * 0.8));
    }
}
