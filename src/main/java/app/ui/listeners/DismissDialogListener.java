/*
 * Negative-button handler that only dismisses the dialog fragment it receives. It keeps no state,
 * so the single INSTANCE can be shared.
 */
package app.ui.listeners;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

public final class DismissDialogListener implements BaseDialogFragment.NegativeButtonListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onButtonClick(View v, BaseDialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }
}
