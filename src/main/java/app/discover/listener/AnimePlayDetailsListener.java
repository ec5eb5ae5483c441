/*
 * Passes the details fragment's auto-play switch state on to the activity's play adapter.
 */
package app.discover.listener;

import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.fragment.AnimePlayDetailsFragment;

public final class AnimePlayDetailsListener implements AnimePlayDetailsFragment.SwitchedListener {

    public final AnimePlayActivity activity;

    public AnimePlayDetailsListener(AnimePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void SwitchChanged(boolean isAutoPlay) {
        // The adapter may not exist yet; a switch change made before it is set is dropped rather
        // than stored for later.
        if(this.activity.mAnimePlayAdapter != null) {
            this.activity.mAnimePlayAdapter.setAutoPlayVideo(isAutoPlay);
        }
    }
}
