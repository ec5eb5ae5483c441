package app.ui.listener;

import android.view.View;

import app.wallpaper.ui.topbar.Wallpaper4DBackListener;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarRightTabListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        TopBar topBar2 = this.topBar;
        // A null callback ignores the click; any callback other than Wallpaper4DBackListener
        // throws on the cast.
        if (topBar2.rightTabCallback != null) {
            ((Wallpaper4DBackListener) topBar2.rightTabCallback).fragment.viewPager24D.setCurrentItem(1, true);
            // Page 1 is paired with selectTab(false).
            topBar2.selectTab(false);
        }
    }

    public TopBarRightTabListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
