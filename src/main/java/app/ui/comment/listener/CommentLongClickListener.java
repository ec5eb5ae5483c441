/*
 * Handles long presses on a comment row by asking the fragment's comment adapter to show a
 * translate menu for that row's text view, progress bar and item.
 */
package app.ui.comment.listener;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class CommentLongClickListener implements View.OnLongClickListener {
    public final BaseCommentFragment fragment;
    public final TextView textView;
    public final ProgressBar progressBar;
    public final ListBean item;

    @Override
    public final boolean onLongClick(View v) {
        fragment.commentRecycleAdapter.showTranslateMenu(v, textView, progressBar, item);
        return true;
    }

    public CommentLongClickListener(BaseCommentFragment fragment, TextView textView, ProgressBar progressBar, ListBean item) {
        this.fragment = fragment;
        this.textView = textView;
        this.progressBar = progressBar;
        this.item = item;
    }
}
