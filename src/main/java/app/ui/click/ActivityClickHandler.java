/*
 * Confirm callback for a RewardDialog in LuckyCoinsActivity; it keeps the activity, the item's
 * position and the dialog for later use.
 */
package app.ui.click;

import app.ui.dialog.RewardDialog;
import com.prisanex.background.hd.usercenter.ui.activity.LuckyCoinsActivity;

public final class ActivityClickHandler implements RewardDialog.ConfirmCallback {
    public final LuckyCoinsActivity activity;
    public final int position;
    public final RewardDialog dialog;

    public ActivityClickHandler(LuckyCoinsActivity activity, int position, RewardDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }
}
