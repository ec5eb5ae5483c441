package app.download2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where downloads and saved pictures go. Before Android 10 (legacy storage) the app reads and
 * writes shared storage by file path; from Android 10 on it goes through MediaStore and content Uris.
 */
public class StorageUtils {
    /** The app's package; WallpaperApplication sets it at start. */
    public static String packageName;

    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** Files on shared storage are reached by path (legacy storage). */
    public static boolean usePathAccess() {
        return isLegacyStorage();
    }

    public static boolean useSharedStorage() {
        return isLegacyStorage();
    }

    public static boolean usePathDataSource() {
        return isLegacyStorage();
    }

    public static boolean shouldUseExternalPath() {
        return isLegacyStorage();
    }

    public static boolean shouldUseRemoteUrl() {
        return isLegacyStorage();
    }

    public static boolean isCustomPathSupported() {
        return isLegacyStorage();
    }

    /** A saved file is made visible by scanning its path (legacy storage), not by a MediaStore insert. */
    public static boolean isMediaStoreAvailable() {
        return isLegacyStorage();
    }

    /** Shared external storage is mounted and writable by path. */
    public static boolean isExternalStorageAvailable() {
        return isLegacyStorage() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isNetworkPath(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isFilePath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file:"));
    }

    /** A path inside the app's own directories, readable by path on every Android version. */
    public static boolean isAppPrivatePath(String path, String packageName) {
        return path != null && (path.contains("/Android/data/" + packageName) || path.contains("/data/data/" + packageName)
                || path.contains("/data/user/0/" + packageName));
    }

    public static boolean isAppOwnedPath(String path, String packageName) {
        return isAppPrivatePath(path, packageName);
    }

    /** The content Uri of the video with this display name in MediaStore, or null. */
    public static Uri getUri(Context context, String displayName) {
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DISPLAY_NAME + "=?", new String[]{displayName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(collection, String.valueOf(cursor.getLong(0)));
            }
        }
        return null;
    }

    /** A new picture entry under Pictures/ named {@code fileName}, to write the image into. */
    public static Uri createImageUri(Context context, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, fileName.endsWith(".png") ? "image/png"
                : fileName.endsWith(".webp") ? "image/webp" : "image/jpeg");
        if (!isLegacyStorage()) values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A new video entry under Movies/, {@code relativeName} being "dir/.../file.mp4". */
    public static Uri insertVideoUri(Context context, String relativeName) {
        int slash = relativeName.lastIndexOf('/');
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, relativeName.substring(slash + 1));
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        if (!isLegacyStorage()) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES
                    + (slash > 0 ? "/" + relativeName.substring(0, slash) : ""));
        }
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A content Uri of the app's file through its FileProvider {@code authority}, or null. */
    public static Uri buildUri(String authority, String path) {
        try {
            Context context = app.base.AppContext.getApp();
            return FileProvider.getUriForFile(context, authority, new File(path));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
