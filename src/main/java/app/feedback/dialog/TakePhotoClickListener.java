/*
 * Click handler for the camera entry. It reads the dialog's listener at click time, notifies it
 * and then dismisses the dialog, and with no listener set the click does nothing and the dialog
 * stays open.
 */
package app.feedback.dialog;

import android.view.View;

public final class TakePhotoClickListener implements View.OnClickListener {
    public final PhotoPickerDialog dialog;

    public TakePhotoClickListener(PhotoPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        PhotoPickerDialog.PhotoPickerListener listener = dialog.listener;
        if (listener != null) {
            listener.onTakePhotoClick();
            dialog.dismiss();
        }
    }
}
