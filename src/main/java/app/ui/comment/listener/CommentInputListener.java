/*
 * Holds a comment fragment and a content string for a comment-input dialog's send callback; the
 * shown code only stores both references.
 */
package app.ui.comment.listener;

import com.prisanex.background.hd._4d.ui.dialog.CommentInputDialog;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class CommentInputListener implements CommentInputDialog.OnCommentSendListener {
    public final BaseCommentFragment fragment;
    public final String content;

    public CommentInputListener(BaseCommentFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }
}
