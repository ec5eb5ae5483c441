/*
 * Logs a cancel analytics event when the priced unlock dialog is dismissed. It does so only if
 * ConfirmUnlockClickListener has not set the one-element flag that both handlers were given.
 */
package app.wallpaper.purchase.ui;

import android.content.DialogInterface;

import app.storage.prefs.AnalyticsEvents;

import com.prisanex.background.hd.credit.view.PurchaseView;

public final class CancelDismissListener implements DialogInterface.OnDismissListener {

    /**
     * One-element array shared with the confirm handler, so a value written on click is seen here
     * at dismiss; only index 0 is used.
     */
    public final boolean[] unlockedFlag;
    public final PurchaseView purchaseView;

    public CancelDismissListener(PurchaseView purchaseView, boolean[] unlocked) {
        this.purchaseView = purchaseView;
        this.unlockedFlag = unlocked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal that was not preceded by a confirm click logs the cancel event, however
        // the dialog was closed.
        if (!unlockedFlag[0]) {
            AnalyticsEvents.getInstance().logFirebaseEventNoParams("click_unlock_premium_cancel");
        }
    }
}
