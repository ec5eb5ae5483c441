/*
 * Routes the video controller's play-button click to prepareVideo() on the AnimePlayActivity held
 * in the final field, which the constructor assigns.
 */
package app.discover.listener;

import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;

public final class AnimePlayPrepareListener implements DiscoverVideoController.PlayButtonClickListener {

    public AnimePlayPrepareListener(AnimePlayActivity activity) {
        this.activity = activity;
    }

    public final AnimePlayActivity activity;

    @Override
    public void PlayClick() {
        this.activity.prepareVideo();
    }

}
