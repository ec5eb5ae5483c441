/*
 * Loads images with Glide in two ways: blocking loads that return a Bitmap and may keep a WEBP
 * copy on disk, and asynchronous loads straight into an ImageView. Disk copies live in one
 * directory under the storage root, prepared with a .nomedia file when the singleton is built;
 * resolvePath turns a String path or URL, a file-backed Uri or an Integer resource id into a file
 * name there, and both cachedBitmap and the write-back steps use it, so reads find what writes
 * stored. Every display method funnels through buildRequest, which applies centre cropping and
 * optional rounded corners and skips destroyed activities.
 */
package app.storage.prefs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.base.AppContext;
import app.tools.android.util.Db;
import app.tools.android.util.DensityUtils2;
import app.common.utils.RingtoneUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.storage.glide.SizedTransform;
import app.wallpaper.util2.WallpaperUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class ImageLoader2 {
    public static final String TAG = "ImageLoader2";

    /**
     * Fixed when the class loads and shared by every cache path; it ends with a separator so
     * encoded file names can be appended directly.
     */
    public static String cacheDirectory = RingtoneUtils.getStorageRoot() + File.separator + "copy" + File.separator;

    private ImageLoader2() {
        Db.createDirectory(cacheDirectory);
        // A .nomedia file keeps the Android media scanner from listing the cached copies in
        // galleries.
        File file = Db.newFile(cacheDirectory + ".nomedia");
        Db.createFile(file);
    }

    public static void clearMemoryCache(Context context) {
        try {
            // Glide's memory cache must be cleared on the main thread, so from any other thread
            // this does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param writeFile 是否写入缓存
     */
    public <T> Bitmap loadBitmapResized(T uriOrUrl, int outWidth, int outHeight, boolean writeFile) {
        Bitmap result = null;
        // The resized copy is keyed by the source's key plus its size, apart from the full-size copy.
        String size = "_" + outWidth + "x" + outHeight;
        try {

            // A disk hit is the copy stored earlier at this outWidth × outHeight, returned as stored.
            String key = this.resolvePath(uriOrUrl);
            // Example: a 720 × 1280 request looks for the source's cache file with "_720x1280"
            // appended; an empty key skips the disk lookup entirely.
            Bitmap bitmap = TextUtils.isEmpty(key) ? null : AppContext.decodeFile(key + size);
            if (bitmap != null) {
                return bitmap;
            }

            WindowManager windowManager = (WindowManager) WallpaperApplication.instance.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(dm);

            // PREFER_RGB_565 asks for 2 bytes per pixel with no alpha instead of 4, and get()
            // blocks the calling thread until Glide finishes or fails.
            RequestBuilder<Bitmap> requestBuilder = WallpaperUtils.getGlideRequestManager(WallpaperApplication.instance)
                    .asBitmap()
                    .load(uriOrUrl)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(RequestOptions.bitmapTransform(new SizedTransform(outWidth, outHeight)));
            result = requestBuilder.submit(outWidth, outHeight).get();
        } catch (Exception e) {
            // Any failure, including a missing source, returns null and skips the write.
            return result;
        }
        // Writes are best effort: a failed save is ignored and the bitmap is still returned. Only
        // String and Uri sources are written, under the same key plus size suffix that the lookup
        // above reads.
        if (writeFile) {
            try {
                if (uriOrUrl instanceof String) {
                    AppContext.saveBitmap(result, cachePath((String) uriOrUrl) + size, Bitmap.CompressFormat.WEBP, false);
                } else if (uriOrUrl instanceof Uri) {
                    File file = AppContext.uriToFile((Uri) uriOrUrl);
                    if (file != null) {
                        AppContext.saveBitmap(result, cachePath(file.getAbsolutePath()) + size, Bitmap.CompressFormat.WEBP, false);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }


    public <T> Bitmap loadBitmap(T uriOrUrl, boolean writeFile) {
        Bitmap result = null;
        try {
            // A disk copy found through resolvePath is returned as is, without going to Glide.
            result = cachedBitmap(uriOrUrl);
            if (result != null) {
                return result;
            }
            result = WallpaperUtils.getGlideRequestManager(WallpaperApplication.instance)
                    .asBitmap()
                    .load(uriOrUrl)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return result;
        }
        // Each branch stores under the path resolvePath gives for that type, so a later
        // cachedBitmap call finds it; a Uri with no backing file is not stored.
        if (writeFile) {
            if (uriOrUrl instanceof String) {
                AppContext.saveBitmap(result, cachePath((String) uriOrUrl), Bitmap.CompressFormat.WEBP, false);
            } else if (uriOrUrl instanceof Uri) {
                File file = AppContext.uriToFile((Uri) uriOrUrl);
                if (file != null) {
                    AppContext.saveBitmap(result, cachePath(file.getAbsolutePath()), Bitmap.CompressFormat.WEBP, false);
                }
            } else if (uriOrUrl instanceof Integer) {
                AppContext.saveBitmap(result, resolvePath(uriOrUrl), Bitmap.CompressFormat.WEBP, false);
            }
        }
        return result;
    }

    public <T> Bitmap loadBitmapOnce(T uriOrUrl) {
        // Same as loadBitmap without storing a new disk copy, though an existing copy is still
        // used.
        return loadBitmap(uriOrUrl, false);
    }

    /**
     * An empty string means no cache key: a Uri that AppContext.uriToFile cannot map to a file, or
     * any type other than String, Uri or Integer. Example: resource id 42 maps to the cache name
     * for "42".
     */
    public <T> String resolvePath(T source) {
        if (source instanceof String) {
            return cachePath((String) source);
        } else if (source instanceof Uri) {
            File file = AppContext.uriToFile((Uri) source);
            if (file != null) {
                return cachePath(file.getAbsolutePath());
            }
        } else if (source instanceof Integer) {
            return cachePath(String.valueOf(source));
        }
        return "";
    }

    public final String cachePath(String path) {
        // The source path becomes a file name through AppContext.encodeFileName and is placed in
        // cacheDirectory.
        return cacheDirectory + AppContext.encodeFileName(path);
    }

    public final <T> Bitmap cachedBitmap(T source) {
        String key = this.resolvePath(source);
        // An empty key returns null without touching the disk.
        if (!TextUtils.isEmpty(key)) return AppContext.decodeFile(key);
        return null;
    }


    public final <T> RequestBuilder<Bitmap> buildRequest(ImageView imageView, T uriOrUrl, boolean needRoundCorner, boolean isCenterCrop, int radius, int isDp) {
        // Returns null when the ImageView belongs to a destroyed activity; every display method
        // checks for null and then does nothing.
        if (imageView.getContext() instanceof FragmentActivity) {
            if (((FragmentActivity) imageView.getContext()).isDestroyed()) return null;
        } else if (imageView.getContext() instanceof Activity) {
            if (((Activity) imageView.getContext()).isDestroyed()) return null;
        }
        BaseRequestOptions<?> options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // isCenterCrop or a non-positive radius chooses plain cropping over rounding; otherwise
        // the radius goes through DensityUtils2.dp2px when isDp is non-zero and is used as pixels
        // when it is zero. Example: radius 8 with isDp 0 rounds by 8 px.
        if (needRoundCorner) options = ((RequestOptions) options).transform(new CenterCrop(),
                isCenterCrop || radius <= 0 ? new CenterCrop() : new RoundedCorners(isDp != 0 ? DensityUtils2.dp2px(radius) : radius));
        RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext()).asBitmap().load(uriOrUrl).centerCrop().dontAnimate().apply(options);
        return builder;
    }

    public Bitmap loadAssetBitmap(String name, boolean writeFile) {
        // The asset name itself is the cache key, so a stored copy is returned before the asset is
        // opened.
        Bitmap bitmap = cachedBitmap(name);
        if (bitmap != null) return bitmap;
        try (InputStream inputStream = AppContext.getAppContext().getAssets().open(name)) {
            if (inputStream == null) {
                bitmap = null;
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            if (writeFile) AppContext.saveBitmap(bitmap, cachePath(name), Bitmap.CompressFormat.WEBP, false);
        } catch (IOException e) {
            // A missing asset throws IOException and the method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    public void displayWithPlaceholder(ImageView imageView, String url, @DrawableRes int placeHolder) {
        // isCenterCrop true turns off the rounding that needRoundCorner asks for, and the
        // placeholder also shows on error.
        display(imageView, url, true, true, 0, 0, placeHolder, placeHolder);
    }

    public <T> void display(ImageView imageView, T uriOrUrl, boolean needRoundCorner, boolean isCenterCrop, int cornerRadius/*圆角半径*/, int isDp, @DrawableRes int placeholderRes, @DrawableRes int errorRes) {

        RequestBuilder<Bitmap> builder = buildRequest(imageView, uriOrUrl, needRoundCorner, isCenterCrop, cornerRadius, isDp);
        if (builder == null) return;
        // -1 means no placeholder or error image; any other value is a drawable resource id.
        if (placeholderRes != -1) {
            builder = builder.placeholder(placeholderRes);
        }
        if (errorRes != -1) {
            builder = builder.error(errorRes);
        }
        builder.into(imageView);
    }

    public <T> void displayWithDrawables(ImageView imageView, T uriOrUrl, boolean needRoundCorner, boolean isCenterCrop, int cornerRadius/*圆角半径*/, int isDp, Drawable placeholderRes, Drawable errorRes) {

        RequestBuilder<Bitmap> builder = buildRequest(imageView, uriOrUrl, needRoundCorner, isCenterCrop, cornerRadius, isDp);
        if (builder == null) return;
        // Here null plays the role that -1 plays in display.
        if (placeholderRes != null) {
            builder = builder.placeholder(placeholderRes);
        }
        if (errorRes != null) {
            builder = builder.error(errorRes);
        }
        builder.into(imageView);
    }

    public <T> void displayImage(ImageView imageView, T uriOrUrl) {
        // Radius 8 with isDp 0 rounds corners by 8 pixels, not 8 dp.
        display(imageView, uriOrUrl, true, false, 8, 0, -1, -1);
    }

    public <T> void displayWithGradient(ImageView imageView, T uri, String colorStr) {
        GradientDrawable drawable = WallpaperUtils.createColorGradient(colorStr);
        displayWithDrawables(imageView, uri, true, false, 8, 0, drawable, drawable);
    }

    public void displayUrl(ImageView imageView, String url) {
        display(imageView, url, true, false, 8, 0, -1, -1);
    }

    public void displayUriWithDrawable(ImageView imageView, Uri uri, Drawable drawable) {
        displayWithDrawables(imageView, uri, true, false, 8, 0, drawable, drawable);
    }

    public void displayStringWithDrawable(ImageView imageView, String url, Drawable drawable) {
        displayWithDrawables(imageView, url, true, false, 8, 0, drawable, drawable);
    }

    public void displayResized(ImageView imageView, String url, int radius) {
        display(imageView, url, true, false, radius, 0, -1, -1);
    }

    public void displayResizedNoCache(ImageView imageView, String url, int radius) {
        // Builds exactly the same request as displayResized.
        display(imageView, url, true, false, radius, 0, -1, -1);
    }

    public void displayNoPlaceholder(ImageView imageView, String url) {
        // Radius 0 makes the rounding step fall back to plain cropping.
        display(imageView, url, true, false, 0, 0, -1, -1);
    }

    public void displayGradientNoCache(ImageView imageView, String url, String colorStr) {
        GradientDrawable drawable = WallpaperUtils.createColorGradient(colorStr);
        // With needRoundCorner false only the base centre crop applies; the gradient serves as
        // both placeholder and error image.
        displayWithDrawables(imageView, url, false, false, 0, 0, drawable, drawable);
    }

    public static ImageLoader2 getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        /**
         * Built on first access of InstanceHolder, which also creates the cache directory and its
         * .nomedia file.
         */
        public static ImageLoader2 instance = new ImageLoader2();
    }

    /** The same instance as InstanceHolder.instance, under the name most callers use. */
    public static class Holder {
        public static final ImageLoader2 INSTANCE = InstanceHolder.instance;
    }
}
