/*
 * Opens the fragment's comment input dialog for a reply when the bound view is tapped.
 */
package app.ui.comment.listener;

import android.view.View;
import android.widget.TextView;

import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class ReplyClickListener implements View.OnClickListener {
    public final BaseCommentFragment fragment;
    public final TextView textView;

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so the dialog gets whatever the text view shows when it
        // is tapped.
        fragment.showInputDialog(fragment.topicId, textView.getText().toString());
    }

    public ReplyClickListener(BaseCommentFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }
}
