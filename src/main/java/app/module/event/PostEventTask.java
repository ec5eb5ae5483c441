package app.module.event;

import com.blankj.utilcode.util.ThreadUtils;

import app.wallpaper.util2.WallpaperUtils;

/**
 * Sends one collected log message off the main thread (WallpaperUtils.postEvent).
 */
public final class PostEventTask extends ThreadUtils.SimpleTask<Object> {
    public final String message;

    public PostEventTask(String message) {
        this.message = message;
    }

    @Override
    public Object doInBackground() {
        WallpaperUtils.sendCollectLog(message);
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
