/*
 * Forwards a click to the top bar's actionCallback, which is read at click time. A callback set
 * later still applies, and a null one makes the click do nothing.
 */
package app.ui.listener;

import android.view.View;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarActionClickListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        if (this.topBar.actionCallback != null) {
            this.topBar.actionCallback.onClick();
        }
    }

    public TopBarActionClickListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
