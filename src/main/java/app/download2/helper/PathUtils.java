package app.download2.helper;

import java.io.File;

import app.base.AppContext;

/**
 * Where a download goes: a path inside the app's private data folder counts as internal storage.
 */
public class PathUtils {

    public static boolean isInternalPath(String path) {
        if (path == null || !new File(path).isAbsolute()) {
            return false;
        }
        String dataDir = AppContext.getApp().getApplicationInfo().dataDir;
        return dataDir != null && path.startsWith(dataDir);
    }
}
