/*
 * Back-key listener type for InputEditText. It only holds the CommentInputDialog passed to its
 * constructor and defines no handler method.
 */
package app.ui.comment;

import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;
import com.prisanex.background.hd._4d.widget.InputEditText;

public final class InputEditTextListener implements InputEditText.OnKeyBackListener {

    public final CommentInputDialog dialog;

    public InputEditTextListener(CommentInputDialog dialog) {
        this.dialog = dialog;
    }
}
