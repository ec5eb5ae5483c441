/*
 * Dismiss listener for the unlock dialog that logs a premium-unlock cancel event unless the first
 * slot of the shared boolean array is true.
 */
package app.livewallpaper.dialog;

import android.content.DialogInterface;

import app.storage.prefs.AnalyticsEvents;

public final class UnlockDismissListener implements DialogInterface.OnDismissListener {
    /**
     * A one-element array lets code outside this listener set the flag after construction and
     * still have it seen at dismiss time.
     */
    public final boolean[] unlocked;

    public UnlockDismissListener(boolean[] unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        if (!unlocked[0]) {
            AnalyticsEvents.Holder.INSTANCE.logFirebaseEventNoParams("click_unlock_premium_cancel");
        }
    }
}
