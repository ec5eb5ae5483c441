/*
 * Handles the video view's reset by restoring the activity's play button and its player state.
 */
package app.discover.listener;

import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.widget.CustomVideoView;

public final class AnimePlayVideoViewListener implements CustomVideoView.OnResetListener {

    public final AnimePlayActivity activity;

    public AnimePlayVideoViewListener(AnimePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void Reset() {
        this.activity.showPlayButton();

        // The new state value is taken from the activity itself, so this listener holds no state
        // of its own.
        this.activity.setPlayerState(this.activity.getNewStart());
    }
}
