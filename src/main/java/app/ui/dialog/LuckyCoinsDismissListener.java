/*
 * Runs on every dismissal of the reward dialog, whatever the route. If a dismiss callback is set,
 * which must be an IndexedCallback, and checked is false, it asks CoinManager to update coins for
 * the callback's index. Closing before any confirm leaves checked at its initial false, so coins
 * update.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import app.data.CoinManager;
import app.ui.click.IndexedCallback;

public final class LuckyCoinsDismissListener implements DialogInterface.OnDismissListener {
    public final RewardDialog dialog;

    public LuckyCoinsDismissListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RewardDialog rewardDialog = dialog;
        RewardDialog.DismissCallback dismissCallback = rewardDialog.dismissCallback;
        if (dismissCallback != null) {
            boolean unchecked=!rewardDialog.checked;
            int position = ((IndexedCallback) dismissCallback).index;
            if (unchecked) {
                CoinManager.getInstance().updateCoins(position);
            }
        }
    }
}
