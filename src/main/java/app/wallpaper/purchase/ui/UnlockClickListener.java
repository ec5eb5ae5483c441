/*
 * Handles a tap on a PurchaseView's unlock button and picks one of four paths. If a purchase
 * success listener is attached, it first shows the panel and logs the click. A wallpaper whose uid
 * is in AppConfig.recentKeywords then gets the lucky confirm dialog. Otherwise, too few coins
 * opens LuckyCoinsActivity, a first-login or logged-in user gets the priced confirm dialog, and
 * anyone else is sent to LoginActivity. Each dialog gets a fresh one-element flag shared by its
 * confirm and dismiss handlers.
 */
package app.wallpaper.purchase.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import app.data.CoinManager;
import app.startup.AppConfig;
import app.storage.prefs.AnalyticsEvents;
import app.ui.dialog.ActionDialog;
import app.ui.util.AppUtils;

import com.prisanex.background.hd.credit.view.PurchaseView;
import com.prisanex.background.hd.usercenter.login.LoginActivity;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

public final class UnlockClickListener implements View.OnClickListener {

    public final PurchaseView purchaseView;

    public UnlockClickListener(PurchaseView purchaseView) {
        this.purchaseView = purchaseView;
    }

    @Override
    public void onClick(View v) {
        PurchaseView purchaseView = this.purchaseView;
        Context context = purchaseView.getContext();
        // The panel and the click event happen on every path, but only when a listener is
        // attached.
        if (purchaseView.purchaseSuccessListener != null) {
            purchaseView.purchaseSuccessListener.showPanel(true, false);
            Bundle bundle = new Bundle();
            bundle.putString("from", "DetailWallPaperActivity");
            AnalyticsEvents.getInstance().logFirebaseEvent("click_unlock_premium", bundle);
        }
        Resources resources = purchaseView.getResources();
        // The lucky check comes before the coin check, so a listed wallpaper reaches its dialog
        // even when coins fall short of the price.
        if (AppConfig.recentKeywords.contains(purchaseView.wallpaper.uid)) {
            AnalyticsEvents.getInstance().logFirebaseEventNoParams("click_unlock_premium_lucky");
            ActionDialog dialog = new ActionDialog(context);
            // A new array for each dialog, so a confirm in one dialog cannot suppress another
            // dialog's cancel event.
            boolean[] unlockedFlag = new boolean[]{false};
            dialog.setMessage(resources.getString(2131820719));
            // The cancel text goes on the positive slot and OK on the negative, so the confirm
            // handler sits on the negative button.
            dialog.setPositiveButton(resources.getString(android.R.string.cancel), new CancelClickListener(purchaseView));
            dialog.setNegativeButton(resources.getString(android.R.string.ok), new ConfirmUnlockListener(purchaseView, unlockedFlag));
            dialog.setOnDismissListener(new LuckyCancelDismissListener(purchaseView, unlockedFlag));
            dialog.show();
        } else if (CoinManager.getInstance().getCoins() < purchaseView.price) {
            // Not enough coins: send the user to get more
            if (purchaseView.purchaseSuccessListener != null) {
                // The listener supplies the Context; with no listener, having too few coins does
                // nothing.
                LuckyCoinsActivity.launch(purchaseView.purchaseSuccessListener.getContext());
                Bundle bundle = new Bundle();
                bundle.putString("from", "DetailWallPaperActivity");
                AnalyticsEvents.getInstance().logFirebaseEvent("to_diamonds_by_wallpaper", bundle);
            }
        } else if (AppUtils.isFirstLogin() || AppUtils.isLoggedIn()) {
            String message = resources.getString(2131820721);
            ActionDialog dialog = new ActionDialog(purchaseView.getContext());
            boolean[] unlockedFlag = new boolean[]{false};
            // The price is converted to text before formatting; for example, price 30 becomes
            // "30".
            dialog.setMessage(String.format(message, new StringBuilder().append(purchaseView.price).append("").toString()));
            dialog.setNegativeButton(resources.getString(2131820712), new ConfirmUnlockClickListener(purchaseView, unlockedFlag));
            dialog.setPositiveButton(resources.getString(com.tapjoy.sdk.R.string.cancel), new NoOpClickListener(purchaseView));
            // This dismiss listener shares unlockedFlag with ConfirmUnlockClickListener, so a
            // confirmed unlock logs no cancel.
            dialog.setOnDismissListener(new CancelDismissListener(purchaseView, unlockedFlag));
            dialog.show();
        } else {
            // Reached when coins are sufficient but the user is neither logged in nor on first
            // login.
            LoginActivity.launch(purchaseView.getContext(), "PurchaseView");
        }
    }
}
