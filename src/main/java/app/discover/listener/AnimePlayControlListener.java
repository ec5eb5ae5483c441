/*
 * Bridges the video controller's shrink button to AnimePlayActivity, so that a shrink click calls
 * vertical() on the activity captured at construction.
 */
package app.discover.listener;

import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;

public final class AnimePlayControlListener implements DiscoverVideoController.ShrinkListener {

    public final AnimePlayActivity activity;

    public AnimePlayControlListener(AnimePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ShrinkClick() {
        this.activity.vertical();
    }
}
