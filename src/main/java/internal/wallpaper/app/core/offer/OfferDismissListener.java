package internal.wallpaper.app.core.offer;

import android.content.DialogInterface;

import com.prisanex.background.hd.module.TopicWallPagerActivity;

/**
 * Dismiss listener of the topic screen's offer loading dialog; the link keeps opening in the
 * background, so there is nothing to undo.
 */
public final class OfferDismissListener implements DialogInterface.OnDismissListener {
    public final TopicWallPagerActivity activity;

    public OfferDismissListener(TopicWallPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
