/*
 * Re-runs the top bar's updateLayout on every global layout pass of the view tree it is registered
 * with, until it is removed.
 */
package app.ui.listener;

import android.view.ViewTreeObserver;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TopBar topBar;

    @Override
    public final void onGlobalLayout() {
        this.topBar.updateLayout();
    }

    public TopBarLayoutListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
