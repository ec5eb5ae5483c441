package app.ui.listener;

import android.view.View;

import app.wallpaper.ui.topbar.Wallpaper4DMenuListener;

import com.prisanex.background.hd.main.widget.TopBar;

public final class TopBarLeftTabListener implements View.OnClickListener {
    public final TopBar topBar;

    @Override
    public final void onClick(View view) {
        TopBar topBar2 = this.topBar;
        // A null callback ignores the click; any callback other than Wallpaper4DMenuListener
        // throws on the cast.
        if (topBar2.leftTabCallback != null) {
            ((Wallpaper4DMenuListener) topBar2.leftTabCallback).fragment.viewPager24D.setCurrentItem(0, true);
            // Page 0 is paired with selectTab(true).
            topBar2.selectTab(true);
        }
    }

    public TopBarLeftTabListener(TopBar topBar) {
        this.topBar = topBar;
    }
}
