package com.prisanex.background.hd.module.ImageFilter;

/** The picture as it is. */
public class OriginalFilter extends GpuFilter {
    @Override
    public ImageData apply(ImageData src) {
        return src;
    }
}
