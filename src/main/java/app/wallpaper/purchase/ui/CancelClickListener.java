/*
 * Click handler that keeps no state and runs no code on click; UnlockClickListener puts it on the
 * lucky dialog's cancel-labelled button.
 */
package app.wallpaper.purchase.ui;

import android.view.View;

import com.prisanex.background.hd.credit.view.PurchaseView;

public class CancelClickListener implements View.OnClickListener {

    public CancelClickListener(PurchaseView purchaseView) {
    }

    @Override
    public void onClick(View v) {
    }
}
