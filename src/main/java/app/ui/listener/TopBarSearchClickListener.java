/*
 * Opens the search screen from the top bar's context on each click, passing the bar's searchSource
 * as read at click time and null for the three remaining arguments.
 */
package app.ui.listener;

import android.view.View;

import com.prisanex.background.hd.main.widget.TopBar;
import com.prisanex.background.hd.search.SearchActivity;

public final class TopBarSearchClickListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        SearchActivity.launchSearchActivity(topBar.getContext(), topBar.searchSource, null, null, null);
    }

    public TopBarSearchClickListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
