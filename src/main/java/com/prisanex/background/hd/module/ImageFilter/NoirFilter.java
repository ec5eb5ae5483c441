package com.prisanex.background.hd.module.ImageFilter;

/** "Noir": black and white with hard contrast. */
public class NoirFilter extends GpuFilter {
    @Override
    public ImageData apply(ImageData src) {
        return eachPixel(src, c -> {
            double grey = 0.299 * ImageData.red(c) + 0.587 * ImageData.green(c) + 0.114 * ImageData.blue(c);
            grey = (grey - 128) * 1.8 + 128;
            return ImageData.argb(c, grey, grey, grey);
        });
    }
}
