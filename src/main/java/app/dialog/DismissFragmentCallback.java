/*
 * Stateless positive-button listener that just dismisses the BaseDialogFragment passed to it, so
 * the one static instance can be shared.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;

public final class DismissFragmentCallback implements BaseDialogFragment.PositiveButtonListener {

    public static final DismissFragmentCallback instance = new DismissFragmentCallback();

    @Override
    public final void onButtonClick(View v, BaseDialogFragment dialog) {
        dialog.dismiss();
    }
}
