package app.storage.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Scales and center-crops a bitmap to exactly width x height (the screen, for a wallpaper),
 * whatever size the request was decoded at.
 */
public class SizedTransform extends BitmapTransformation {
    private static final String ID = "app.storage.glide.SizedTransform";
    private final int width;
    private final int height;

    public SizedTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, width, height);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SizedTransform && ((SizedTransform) o).width == width && ((SizedTransform) o).height == height;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + width * 31 + height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        messageDigest.update(ByteBuffer.allocate(8).putInt(width).putInt(height).array());
    }
}
