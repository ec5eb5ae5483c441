/*
 * Stateless negative-button handler that dismisses the dialog it was clicked in; one shared
 * INSTANCE serves every caller.
 */
package app.setting.listener;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

public final class CancelListener implements BaseDialogFragment.NegativeButtonListener {
    public static final CancelListener INSTANCE = new CancelListener();

    @Override
    public final void onButtonClick(View view, BaseDialogFragment baseDialogFragment) {
        baseDialogFragment.dismiss();
    }
}
