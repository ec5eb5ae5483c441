/*
 * Submit handler for CommentEditDialog. At click time it reads the input text and the checkbox
 * state and passes them, with the dialog, to the dialog's submitListener.
 */
package app.ui.comment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public final class SubmitClickListener implements View.OnClickListener {

    public final CommentEditDialog dialog;
    public final EditText input;
    public final CheckBox checkBox;

    public SubmitClickListener(CommentEditDialog dialog, EditText input, CheckBox checkBox) {
        this.dialog = dialog;
        this.input = input;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens while submitListener is null. The dialog is not dismissed here, so
        // closing it is left to the listener.
        if (dialog.submitListener != null) {
            String text = input.getText().toString();
            dialog.submitListener.onSubmit(dialog, text, checkBox.isChecked());
        }
    }
}
