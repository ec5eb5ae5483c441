/*
 * Dialog dismiss listener that holds a PurchaseView reference; its onDismiss body is empty, so
 * attaching it changes nothing when a dialog is dismissed.
 */
package app.wallpaper.purchase.ui;

import android.content.DialogInterface;

import com.prisanex.background.hd.credit.view.PurchaseView;

public final class PanelDismissListener implements DialogInterface.OnDismissListener {

    public final PurchaseView purchaseView;

    public PanelDismissListener(PurchaseView purchaseView) {
        this.purchaseView = purchaseView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
