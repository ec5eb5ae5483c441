package com.prisanex.background.hd.module.ImageFilter;

/** "White": lightens the skin tones with a logarithmic curve. */
public class WhiteFilter extends GpuFilter {
    public double beta = 3;

    @Override
    public ImageData apply(ImageData src) {
        int[] lut = new int[256];
        double scale = Math.log(beta);
        for (int i = 0; i < 256; i++) {
            lut[i] = ImageData.clamp(255 * Math.log(i / 255.0 * (beta - 1) + 1) / scale);
        }
        return eachPixel(src, c -> ImageData.argb(c, lut[ImageData.red(c)], lut[ImageData.green(c)], lut[ImageData.blue(c)]));
    }
}
