/*
 * Turns each AppBarLayout scroll offset into one of four states and calls the subclass's
 * onStateChanged only when the state differs from the last one seen, keeping that last state in
 * the state field.
 */
package app.ui.listener;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as MIDDLE, so a first offset in the middle band reports nothing.
     */
    public AppBarState state = AppBarState.MIDDLE;

    public abstract void onStateChanged(AppBarLayout appbar, AppBarState state);

    @Override
    public final void onOffsetChanged(AppBarLayout appbar, int Offset) {
        if (Offset == 0) {
            if (this.state != AppBarState.EXPANDED) {
                onStateChanged(appbar, AppBarState.EXPANDED);
            }
            // state is written after the callback, so inside onStateChanged the field still holds
            // the previous state.
            this.state = AppBarState.EXPANDED;
        } else if (Math.abs(Offset) >= appbar.getTotalScrollRange()) {
            if (this.state != AppBarState.COLLAPSED) {
                onStateChanged(appbar, AppBarState.COLLAPSED);
            }
            this.state = AppBarState.COLLAPSED;
        } else if (Math.abs(Offset) >= appbar.getTotalScrollRange() / 2) {
            if (this.state != AppBarState.STATUS_BAR_MIDDLE) {
                onStateChanged(appbar, AppBarState.STATUS_BAR_MIDDLE);
            }
            this.state = AppBarState.STATUS_BAR_MIDDLE;
        } else {
            if (this.state != AppBarState.MIDDLE) {
                onStateChanged(appbar, AppBarState.MIDDLE);
            }
            this.state = AppBarState.MIDDLE;
        }
    }

    public enum AppBarState {
        EXPANDED,
        COLLAPSED,
        MIDDLE,
        STATUS_BAR_MIDDLE
    }
}
