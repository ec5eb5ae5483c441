/*
 * Click handler that ignores its PurchaseView and runs no code; UnlockClickListener puts it on the
 * priced dialog's cancel button.
 */
package app.wallpaper.purchase.ui;

import android.view.View;

import com.prisanex.background.hd.credit.view.PurchaseView;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(PurchaseView purchaseView) {
    }

    @Override
    public void onClick(View v) {
    }
}
