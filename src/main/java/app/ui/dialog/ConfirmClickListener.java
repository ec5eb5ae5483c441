/*
 * Handles the reward dialog's confirm button through the debounced click base. It copies
 * defaultChecked into checked, which LuckyCoinsDismissListener reads later, then passes the
 * callback's position, dialog and that flag to its Activity. The callback must be an
 * ActivityClickHandler, and the dialog is not dismissed here.
 */
package app.ui.dialog;

import android.view.View;

import app.startup.click.ClickDebounceListener;
import app.ui.click.ActivityClickHandler;

public class ConfirmClickListener extends ClickDebounceListener {
    public final RewardDialog dialog;

    public ConfirmClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        RewardDialog rewardDialog = this.dialog;
        RewardDialog.ConfirmCallback confirmCallback = rewardDialog.callback;
        if (confirmCallback != null) {
            boolean defaultChecked = rewardDialog.defaultChecked;
            rewardDialog.checked=defaultChecked;
            ((ActivityClickHandler) confirmCallback).activity.onRewardDialogConfirm(((ActivityClickHandler) confirmCallback).position, ((ActivityClickHandler) confirmCallback).dialog, defaultChecked);
        }
    }
}
