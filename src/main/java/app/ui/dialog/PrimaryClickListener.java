/*
 * Reads positiveListener at click time and runs it if it is non-null, then always dismisses the
 * ActionDialog. The listener can therefore be set after the dialog is built.
 */
package app.ui.dialog;

import android.view.View;

public final class PrimaryClickListener implements View.OnClickListener {

    public final ActionDialog dialog;

    public PrimaryClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener listener = dialog.positiveListener;

        if (listener != null) {
            listener.onClick(view);
        }

        dialog.dismiss();
    }
}
