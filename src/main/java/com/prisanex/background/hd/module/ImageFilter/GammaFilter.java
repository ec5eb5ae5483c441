package com.prisanex.background.hd.module.ImageFilter;

/** Gamma correction through a lookup table; a gamma above 1 lightens the mid tones. */
public class GammaFilter extends GpuFilter {
    public double gamma = 1.5;

    @Override
    public ImageData apply(ImageData src) {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            lut[i] = ImageData.clamp(255 * Math.pow(i / 255.0, 1 / gamma));
        }
        return eachPixel(src, c -> ImageData.argb(c, lut[ImageData.red(c)], lut[ImageData.green(c)], lut[ImageData.blue(c)]));
    }
}
