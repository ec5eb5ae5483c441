package app.common.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

/**
 * Folder paths for the app's files: the app's own storage root and download folder (app-specific,
 * so no storage permission is needed), and the path of a given folder.
 */
public final class RingtoneUtils {

    private RingtoneUtils() {
    }

    /** The app's files folder on external storage, or the internal one when there is none. */
    public static String getStorageRoot() {
        String path = PathUtils.getExternalAppFilesPath();
        return TextUtils.isEmpty(path) ? PathUtils.getInternalAppFilesPath() : path;
    }

    /** The app's own download folder on external storage, or one under the internal files. */
    public static String getAppDownloadPath() {
        String path = PathUtils.getExternalAppDownloadPath();
        return TextUtils.isEmpty(path) ? PathUtils.getInternalAppFilesPath() + File.separator + "Download" : path;
    }

    public static String getPath(File dir) {
        return dir == null ? "" : dir.getAbsolutePath();
    }

    public static String toPath(File dir) {
        return getPath(dir);
    }
}
