/*
 * Dismiss callback for RewardDialog that carries the index it was built with.
 */
package app.ui.click;

import app.ui.dialog.RewardDialog;

public final class IndexedCallback implements RewardDialog.DismissCallback {
    public final int index;

    public IndexedCallback(int index) {
        this.index = index;
    }
}
