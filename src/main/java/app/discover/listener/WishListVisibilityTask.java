/*
 * Runnable that sets the wish tab's visibility on WishListActivity, carrying the target activity
 * and the flag so the change can run later.
 */
package app.discover.listener;

import android.view.View;

import com.prisanex.background.hd.discover.ui.activity.WishListActivity;

public final class WishListVisibilityTask implements Runnable {
    public final WishListActivity activity;
    public final boolean visible;

    public WishListVisibilityTask(WishListActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // Skips the change once the activity reports it is no longer alive, so a late run does not
        // touch its views.
        if (activity.isAlive()) {
            // Uses INVISIBLE rather than GONE, so the hidden tab keeps its layout space.
            activity.mTabWish.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
