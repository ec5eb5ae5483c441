/*
 * Turns the controller's more-button click into an openDialog call on AnimePlayActivity.
 */
package app.discover.listener;

import com.blankj.utilcode.util.NetworkUtils;
import com.prisanex.background.hd.discover.ui.activity.AnimePlayActivity;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;

public final class AnimePlayVideoListener implements DiscoverVideoController.MoreClickListener {

    public final AnimePlayActivity activity;

    public AnimePlayVideoListener(AnimePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void MoreClick() {
        // Connectivity is read at click time, so the dialog gets the network state of that moment.
        this.activity.openDialog(NetworkUtils.isConnected());
    }
}
