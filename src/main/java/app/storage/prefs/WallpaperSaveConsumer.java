/*
 * Finishes a wallpaper save by turning the saved result into a history record and reporting it to
 * the callback. A File result is used by its path, and a Uri result only if a content query on it
 * returns rows. Either success may trigger a media scan, saves the record through HistoryManager,
 * writes the path back into the wallpaper bean and calls onSuccess. An empty or null query result
 * calls onFailure, and any other input type is ignored without calling the callback.
 */
package app.storage.prefs;

import app.base.AppContext;
import android.database.Cursor;
import android.net.Uri;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.global.WallpaperApplication;

import app.data.HistoryManager;
import app.data.bean.DataRecord;

import java.io.File;

public final class WallpaperSaveConsumer implements io.reactivex.functions.Consumer {
    public final WallPaperBean wallpaper;
    public final FetchCallback callback;
    /**
     * Only index 0 is read, and only at accept time, so a caller holding the same array can change
     * it after construction; true skips the media scan.
     */
    public final boolean[] cacheFlags;

    public WallpaperSaveConsumer(WallPaperBean wallPaperBean, FetchCallback callback, boolean[] cacheFlag) {
        this.wallpaper = wallPaperBean;
        this.callback = callback;
        this.cacheFlags = cacheFlag;
    }
    @Override
    public final void accept(Object saved) {
        if (saved instanceof File) {
            File file = (File) saved;
            if (file == null) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                if (!cacheFlags[0] && WallpaperApplication.instance != null) {
                    app.wallpaper.util2.WallpaperUtils.scanImageFile(file.getPath());
                }
                DataRecord record = HistoryManager.toRecord(wallpaper);
                record.path = file.getPath();
                wallpaper.path = file.getPath();
                HistoryManager.getInstance().saveAndReport(record, 0);
                if (callback != null) {
                    callback.onSuccess(record.path);
                }
            }
        } else if (saved instanceof Uri) {
            Uri uri = (Uri) saved;
            Cursor cursor = AppContext.getApp().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                if (!cacheFlags[0] && WallpaperApplication.instance != null) {
                    app.wallpaper.util2.WallpaperUtils.scanImageFile(uri.getPath());
                }
                DataRecord record = HistoryManager.toRecord(wallpaper);
                // Unlike the File branch, the record stores the full uri string while the scan
                // gets only uri.getPath().
                record.path = uri.toString();
                wallpaper.path = uri.toString();
                HistoryManager.getInstance().saveAndReport(record, 0);
                if (callback != null) {
                    callback.onSuccess(record.path);
                }
            } else if (callback != null) {
                callback.onFailure();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
