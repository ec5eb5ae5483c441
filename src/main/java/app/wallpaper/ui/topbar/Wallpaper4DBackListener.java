/*
 * Binds a top bar back listener to the fragment passed at construction, held in a final field for
 * the listener's lifetime.
 */
package app.wallpaper.ui.topbar;

import com.prisanex.background.hd._4d.ui.fragment.Wallpaper4DFragment;
import com.prisanex.background.hd.main.widget.TopBar;

public final class Wallpaper4DBackListener implements TopBar.OnBackListener {
    public final Wallpaper4DFragment fragment;

    public Wallpaper4DBackListener(Wallpaper4DFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
