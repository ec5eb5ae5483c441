/*
 * Logs the lucky-cancel analytics event when the lucky unlock dialog is dismissed, unless
 * ConfirmUnlockListener has already set index 0 of the flag array that both were given.
 */
package app.wallpaper.purchase.ui;

import android.content.DialogInterface;

import app.storage.prefs.AnalyticsEvents;

import com.prisanex.background.hd.credit.view.PurchaseView;

public final class LuckyCancelDismissListener implements DialogInterface.OnDismissListener {

    public final boolean[] unlockedFlag;
    public final PurchaseView purchaseView;

    public LuckyCancelDismissListener(PurchaseView purchaseView, boolean[] unlocked) {
        this.purchaseView = purchaseView;
        this.unlockedFlag = unlocked;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A fresh flag still holding false means no confirm happened, so every other way of
        // closing the dialog counts as a cancel.
        if (!unlockedFlag[0]) {
            AnalyticsEvents.getInstance().logFirebaseEventNoParams("click_unlock_premium_lucky_cancel");
        }
    }
}
