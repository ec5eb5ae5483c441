package app.download;

import java.io.File;

import app.base.AppContext;
import app.video.editor.core.download.model.breakpoint.BreakpointInfo;
import app.download2.DownloadSimpleListener;
import app.download2.DownloadTask;
import app.video.editor.core.download.model.cause.EndCause;
import app.video.editor.core.download.model.cause.ResumeFailure;
import app.storage.prefs.SpUtils;

/**
 * The home page's video cache: the last live wallpaper video it played is kept as the file
 * "cache" in videoDir, with its URL under "key_sp_local_cache_url".
 */
public class VideoPaths {

    public static String videoDir = new File(AppContext.getApp().getCacheDir(), "home_video").getAbsolutePath();

    /**
     * Moves a finished download to videoDir/cache (through "cache_dynamic", since the download
     * itself may sit in a folder of that name) and records its URL.
     */
    public static class CacheMoveListener implements DownloadSimpleListener {
        private final String url;

        public CacheMoveListener(String url) {
            this.url = url;
        }

        @Override
        public void onTaskStarted(DownloadTask task) {
        }

        @Override
        public void onTaskFinished(DownloadTask task, EndCause cause, Exception realCause) {
            File downloaded = task.getFile();
            if (cause != EndCause.COMPLETED || downloaded == null || !downloaded.exists()) {
                return;
            }
            File moving = new File(videoDir, "cache_dynamic");
            File cache = new File(videoDir, "cache");
            if (!downloaded.renameTo(moving)) {
                return;
            }
            delete(cache);
            if (moving.renameTo(cache)) {
                SpUtils.putValue("key_sp_local_cache_url", url, false);
            }
        }

        @Override
        public void onInfoReady(DownloadTask task, BreakpointInfo info) {
        }

        @Override
        public void onResumeChecked(DownloadTask task, BreakpointInfo info, ResumeFailure failure) {
        }

        private static void delete(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }
}
