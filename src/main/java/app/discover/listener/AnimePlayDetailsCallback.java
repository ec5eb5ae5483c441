/*
 * Forwards the details fragment's input-view click to AnimePlayActivity, which responds by calling
 * startVideoPlay() on the instance given to the constructor.
 */
package app.discover.listener;

import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.ui.fragment.AnimePlayDetailsFragment;

public final class AnimePlayDetailsCallback implements AnimePlayDetailsFragment.InputViewClickListener {

    public final AnimePlayActivity activity;

    public AnimePlayDetailsCallback(AnimePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void InputViewClicked() {
        this.activity.startVideoPlay();
    }

}
