/*
 * Confirm handler for the priced unlock dialog. It marks the shared flag so CancelDismissListener
 * skips its cancel event, asks PurchaseManager to unlock the view's wallpaper, and logs a confirm
 * event.
 */
package app.wallpaper.purchase.ui;

import android.view.View;

import app.data.PurchaseManager;
import app.storage.prefs.AnalyticsEvents;

import com.prisanex.background.hd.credit.view.PurchaseView;

public class ConfirmUnlockClickListener implements View.OnClickListener {

    public final boolean[] unlockedFlag;
    public final PurchaseView purchaseView;

    public ConfirmUnlockClickListener(PurchaseView purchaseView, boolean[] unlocked) {
        this.purchaseView = purchaseView;
        this.unlockedFlag = unlocked;
    }

    @Override
    public void onClick(View v) {
        // Set before the purchase call, so CancelDismissListener, holding the same array, sees the
        // confirmation when the dialog closes.
        unlockedFlag[0] = true;
        PurchaseManager purchaseManager = PurchaseManager.getInstance();
        PurchaseView purchaseView = this.purchaseView;
        // The outcome is reported through a PurchaseView.WeakPurchaseResultListener built on this
        // same view.
        purchaseManager.unlockAndPurchase(purchaseView.wallpaper, 0, new PurchaseView.WeakPurchaseResultListener(purchaseView), null);
        AnalyticsEvents.getInstance().logFirebaseEventNoParams("click_unlock_premium_confirm");
    }
}
