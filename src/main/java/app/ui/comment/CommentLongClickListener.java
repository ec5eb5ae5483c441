/*
 * Long-press handler for a comment row. It passes the pressed view, the row's content TextView,
 * the ProgressBar and the ListBean to CommentRecycleAdapter.showTranslateMenu. All four references
 * are fixed when the listener is built.
 */
package app.ui.comment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentRecycleAdapter;

public final class CommentLongClickListener implements View.OnLongClickListener {

    public final CommentRecycleAdapter adapter;
    public final TextView textView;
    public final ProgressBar progressBar;
    public final ListBean listBean;

    public CommentLongClickListener(CommentRecycleAdapter adapter, TextView textView, ProgressBar progressBar, ListBean listBean) {
        this.adapter = adapter;
        this.textView = textView;
        this.progressBar = progressBar;
        this.listBean = listBean;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.showTranslateMenu(v, textView, progressBar, listBean);
        // Returning true marks the long press as consumed, so the view does not go on to deliver a
        // click when the finger lifts.
        return true;
    }
}
