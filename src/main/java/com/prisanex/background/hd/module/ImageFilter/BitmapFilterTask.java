package com.prisanex.background.hd.module.ImageFilter;

import android.graphics.Bitmap;

import com.prisanex.background.hd.module.ImageFilter.exception.CV4JException;

/**
 * A bitmap taken apart into ARGB pixels for the filters, and put together again by toBitmap().
 */
public class BitmapFilterTask {
    public final ImageData imageData;

    public BitmapFilterTask(Bitmap bitmap) {
        if (bitmap == null) {
            throw new CV4JException("bitmap is null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        imageData = new ImageData(this, width, height, pixels);
    }

    public Bitmap toBitmap() {
        return Bitmap.createBitmap(imageData.pixels, imageData.width, imageData.height, Bitmap.Config.ARGB_8888);
    }
}
