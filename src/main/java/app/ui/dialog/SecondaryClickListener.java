/*
 * Reads negativeListener at click time and runs it if it is non-null, then always dismisses the
 * ActionDialog, so a null listener turns the button into a plain close.
 */
package app.ui.dialog;

import android.view.View;

public final class SecondaryClickListener implements View.OnClickListener {
    public final ActionDialog dialog;

    public SecondaryClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = dialog.negativeListener;

        if (listener != null) {
            listener.onClick(view);
        }

        dialog.dismiss();
    }
}
