/*
 * Confirm handler for the lucky unlock dialog. It marks the flag shared with
 * LuckyCancelDismissListener, records the wallpaper uid, starts the purchase request, and logs the
 * lucky confirm event.
 */
package app.wallpaper.purchase.ui;

import android.view.View;

import app.data.PurchaseManager;
import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;

import com.prisanex.background.hd.credit.view.PurchaseView;

public final class ConfirmUnlockListener implements View.OnClickListener {

    public final boolean[] unlockedFlag;
    public final PurchaseView purchaseView;

    public ConfirmUnlockListener(PurchaseView purchaseView, boolean[] unlocked) {
        this.purchaseView = purchaseView;
        this.unlockedFlag = unlocked;
    }

    @Override
    public void onClick(View v) {
        PurchaseView purchaseView = this.purchaseView;
        unlockedFlag[0] = true;
        // The uid is added to the shared AppConfig.blockedKeywords set before the request starts,
        // so it is recorded whatever the request's outcome.
        AppConfig.blockedKeywords.add(purchaseView.wallpaper.uid);
        // Unlike the priced path, this calls requestPurchase, and UnlockResultHandler sends the
        // result to PurchaseView.handlePurchaseResult.
        PurchaseManager.getInstance().requestPurchase(purchaseView.wallpaper, 0, new UnlockResultHandler(purchaseView), null);
        AnalyticsEvents.getInstance().logFirebaseEventNoParams("click_unlock_premium_lucky_confirm");
    }
}
