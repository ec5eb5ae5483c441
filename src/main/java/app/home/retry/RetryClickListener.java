/*
 * Retry handler for the wallpaper fragment's network error view. A tap restarts loading through
 * startLoadData, then logs the load_wallpaper_retry analytics event with no parameters.
 */
package app.home.retry;

import com.prisanex.background.hd.home.fragment.ImageWallpaperFragment;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

import app.storage.prefs.AnalyticsEvents;

public final class RetryClickListener implements NetWorkErrorView.OnRetryListener {
    public final ImageWallpaperFragment fragment;

    public RetryClickListener(ImageWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clickRetry() {
        this.fragment.startLoadData();
        AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("load_wallpaper_retry");
    }
}
