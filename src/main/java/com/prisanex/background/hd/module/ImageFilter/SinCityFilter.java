package com.prisanex.background.hd.module.ImageFilter;

/** "Sin city": strong reds stay, every other colour turns grey. */
public class SinCityFilter extends GpuFilter {
    @Override
    public ImageData apply(ImageData src) {
        return eachPixel(src, c -> {
            int r = ImageData.red(c), g = ImageData.green(c), b = ImageData.blue(c);
            if (r > 120 && r > g * 1.6 && r > b * 1.6) {
                return c;
            }
            double grey = 0.299 * r + 0.587 * g + 0.114 * b;
            return ImageData.argb(c, grey, grey, grey);
        });
    }
}
