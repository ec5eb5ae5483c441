/*
 * Adapts a BaseDbManager result callback to PurchaseView.handlePurchaseResult. It passes on the
 * success flag for the stored view and drops the keyword string.
 */
package app.wallpaper.purchase.ui;

import app.data.BaseDbManager;

import com.prisanex.background.hd.credit.view.PurchaseView;

public class UnlockResultHandler implements BaseDbManager.ResultCallback {
    public final PurchaseView purchaseView;

    public UnlockResultHandler(PurchaseView purchaseView) {
        this.purchaseView = purchaseView;
    }

    @Override
    public void onResult(boolean success, String keyword) {
        PurchaseView.handlePurchaseResult(purchaseView, success);
    }
}
