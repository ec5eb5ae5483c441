package internal.wallpaper.app.core.offer;

import com.prisanex.background.hd.module.TopicWallPagerActivity;

import app.storage.prefs.StoreNavigator;

/**
 * Closes the topic screen's loading dialog once the offer link has been opened (or given up on).
 */
public final class OfferOpenCallback implements StoreNavigator.OnFallbackListener {
    public final TopicWallPagerActivity activity;

    public OfferOpenCallback(TopicWallPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing() && activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
