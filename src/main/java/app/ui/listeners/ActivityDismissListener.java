/*
 * Positive-button handler for a BaseDialogFragment: it dismisses the dialog, then finishes
 * DIY4DActivity. The dismissal happens while the activity is still running, before finish() begins
 * tearing it down.
 */
package app.ui.listeners;

import android.view.View;

import com.prisanex.background.hd._4d.ui.activity.DIY4DActivity;
import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

public final class ActivityDismissListener implements BaseDialogFragment.PositiveButtonListener {

    public final DIY4DActivity activity;

    public ActivityDismissListener(DIY4DActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(View v, BaseDialogFragment dialogFragment) {
        dialogFragment.dismiss();
        activity.finish();
    }
}
