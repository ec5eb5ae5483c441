/*
 * When the loading dialog is dismissed, cancels its animator set if one exists and is still
 * running, so the animation stops together with the dialog.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.content.DialogInterface;

import com.prisanex.background.hd.main.dialog.WLoadingDialog;

public final class LoadingDismissListener implements DialogInterface.OnDismissListener {
    public final WLoadingDialog loadingDialog;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AnimatorSet animatorSet = loadingDialog.animatorSet;
        // The null check covers a dialog whose animator set was never created.
        if (animatorSet != null && animatorSet.isRunning()) {
            loadingDialog.animatorSet.cancel();
        }
    }

    public LoadingDismissListener(WLoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
}
