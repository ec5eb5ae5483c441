/*
 * Watches the comment input. onTextChanged writes a "length/50" counter. afterTextChanged switches
 * the submit button on or off and trims any input longer than 50 characters.
 */
package app.ui.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.wallpaper.util2.WallpaperUtils;

public class CommentTextWatcher implements TextWatcher {

    public final TextView counter;
    public final EditText input;
    public final TextView submitButton;

    public CommentTextWatcher(
            CommentEditDialog dialog,
            TextView counter,
            EditText input,
            TextView submitButton) {
        super();
        this.counter = counter;
        this.input = input;
        this.submitButton = submitButton;
    }

    // Submit is enabled above 4 characters; input past 50 characters is cut back.
    @Override
    public void afterTextChanged(Editable targetString) {
        // The selection is read before any edit because the trim deletes relative to the cursor.
        final int selectionStart = input.getSelectionStart();
        final int selectionEnd = input.getSelectionEnd();
        // When WallpaperUtils rejects the selection, the method returns early and leaves both the
        // button state and the text unchanged.
        if (!WallpaperUtils.isValidSelection(targetString, selectionStart, selectionEnd)) {
            return;
        }

        final int targetStringLength = targetString.length();
        if (targetStringLength > 4) {
            submitButton.setSelected(true);
            submitButton.setEnabled(true);
            if (targetStringLength > 50) {
                // Example with 51 characters and the cursor at 51: n is 50, so delete(50, 51)
                // removes the character just typed, along with any selected text, and leaves 50.
                final int n = selectionStart - 1;
                targetString.delete(n, selectionEnd);
                // setText fires the text watchers again with the shortened text and moves the
                // cursor to the start, so the cursor goes back where the deletes left it.
                final int cursor = input.getSelectionStart();
                input.setText(targetString);
                input.setSelection(cursor);
            }
        } else {
            submitButton.setSelected(false);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs before afterTextChanged trims, so typing a 51st character briefly shows
        // "51/50". The setText inside the trim then fires this again with 50 characters and shows
        // "50/50".
        counter.setText(s.length() + "/" + 50);
    }
}
