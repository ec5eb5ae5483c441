/*
 * Holds the CommentInputDialog it was built with, as an InputHelper.Listener; the body declares no
 * methods.
 */
package app.ui.comment;

import app.util.InputHelper;
import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;

public final class CommentInputListener implements InputHelper.Listener {

    public final CommentInputDialog dialog;

    public CommentInputListener(CommentInputDialog dialog) {
        this.dialog = dialog;
    }
}
