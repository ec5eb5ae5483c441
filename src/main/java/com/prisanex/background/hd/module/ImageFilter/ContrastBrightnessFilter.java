package com.prisanex.background.hd.module.ImageFilter;

/** Raises contrast around the middle grey and brightness a little. */
public class ContrastBrightnessFilter extends GpuFilter {
    public float contrast = 1.5f;
    public float brightness = 1.1f;

    @Override
    public ImageData apply(ImageData src) {
        return eachPixel(src, c -> ImageData.argb(c,
                ((ImageData.red(c) - 128) * contrast + 128) * brightness,
                ((ImageData.green(c) - 128) * contrast + 128) * brightness,
                ((ImageData.blue(c) - 128) * contrast + 128) * brightness));
    }
}
