/*
 * On click, if a right-tab callback is set, moves its fragment's viewPager24D to page 1 with
 * smooth scrolling and selects the other tab. The callback must be a Wallpaper4DBackListener, or
 * the cast fails.
 */
package app.ui.listener;

import android.view.View;

import app.wallpaper.ui.topbar.Wallpaper4DBackListener;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarRightTabListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        if (topBar.rightTabCallback != null) {
            ((Wallpaper4DBackListener) topBar.rightTabCallback).fragment.viewPager24D.setCurrentItem(1, true);
            topBar.selectTab(false);
        }
    }

    public TopBarRightTabListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
