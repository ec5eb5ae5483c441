/*
 * On click, if a left-tab callback is set, moves its fragment's viewPager24D to page 0 with smooth
 * scrolling and marks the left tab selected. The callback must be a Wallpaper4DMenuListener, or
 * the cast fails.
 */
package app.ui.listener;

import android.view.View;

import app.wallpaper.ui.topbar.Wallpaper4DMenuListener;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarLeftTabListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        if (topBar.leftTabCallback != null) {
            ((Wallpaper4DMenuListener) topBar.leftTabCallback).fragment.viewPager24D.setCurrentItem(0, true);
            topBar.selectTab(true);
        }
    }

    public TopBarLeftTabListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
