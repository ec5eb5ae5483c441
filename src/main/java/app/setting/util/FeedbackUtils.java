package app.setting.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.prisanex.background.hd.setting.bean.FeedBack;

import java.io.File;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Helpers of the feedback form and the lists it shares with: the feedback options from JSON, the
 * file path behind a content Uri, path checks, and the blur and colour mask of cover bitmaps.
 */
public final class FeedbackUtils {

    private FeedbackUtils() {
    }

    /** The options from a JSON object, or from the first object of a JSON array; null if none. */
    public static FeedBack parseFeedBack(String json) {
        if (TextUtils.isEmpty(json)) return null;
        String text = json.trim();
        if (text.startsWith("{")) return GsonUtils.fromJson(text, FeedBack.class);
        List<FeedBack> list = GsonUtils.fromJson(text, new TypeToken<List<FeedBack>>() {}.getType());
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** The MediaStore _data column of the row uri names, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) return null;
        String column = "_data";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** Sets the text and puts the cursor at its end. */
    public static void setTextSafely(TextView textView, CharSequence text) {
        if (textView == null) return;
        textView.setText(text);
        if (textView instanceof android.widget.EditText && text != null) {
            ((android.widget.EditText) textView).setSelection(text.length());
        }
    }

    public static boolean isVideo(String path) {
        if (TextUtils.isEmpty(path)) return false;
        String lower = path.toLowerCase(Locale.ROOT);
        int query = lower.indexOf('?');
        if (query >= 0) lower = lower.substring(0, query);
        return lower.endsWith(".mp4") || lower.endsWith(".webm") || lower.endsWith(".3gp")
                || lower.endsWith(".mkv") || lower.endsWith(".mov") || lower.endsWith(".m3u8");
    }

    /** True for no path, or a path with no file behind it. */
    public static boolean isPathEmpty(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    /** True for a path with a readable file behind it. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }

    /** An error that has no one left to receive it goes to RxJava's global handler. */
    public static void onError(Throwable throwable) {
        RxJavaPlugins.onError(throwable);
    }

    /**
     * Box-blurs the bitmap with the given radius, in place when it is mutable; returns the
     * blurred bitmap (a mutable copy when the input is immutable).
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.isRecycled()) return bitmap;
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = target.getWidth(), h = target.getHeight(), r = Math.max(1, Math.round(radius));
        int[] src = new int[w * h];
        int[] tmp = new int[w * h];
        target.getPixels(src, 0, w, 0, 0, w, h);
        boxPass(src, tmp, w, h, r, true);
        boxPass(tmp, src, w, h, r, false);
        target.setPixels(src, 0, w, 0, 0, w, h);
        return target;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /** The bitmap with the colour ("#AARRGGBB") laid over it. */
    public static Bitmap applyColorMask(Bitmap bitmap, String color) {
        if (bitmap == null || bitmap.isRecycled()) return bitmap;
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(target).drawColor(Color.parseColor(color));
        return target;
    }

    public static Bitmap tintBitmap(Bitmap bitmap, String color) {
        return applyColorMask(bitmap, color);
    }
}
