package com.prisanex.background.hd.module.ImageFilter;

/** A style id the panel does not know (kept in param): the picture stays as it is. */
public class ParamStyleFilter extends GpuFilter {
    public int param;

    @Override
    public ImageData apply(ImageData src) {
        return src;
    }
}
