/*
 * Click handler that closes the photo picker dialog it was built with and never calls that
 * dialog's PhotoPickerListener.
 */
package app.feedback.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final PhotoPickerDialog dialog;

    public CancelClickListener(PhotoPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
