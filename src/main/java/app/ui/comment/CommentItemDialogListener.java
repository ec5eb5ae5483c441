/*
 * Implements CommentItemDialog.TranslateCallback by holding four references fixed at construction:
 * the comment adapter, the comment's ListBean, its content TextView and a ProgressBar. The class
 * body only stores them.
 */
package app.ui.comment;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisanex.background.hd._4d.model.ListBean;
import com.prisanex.background.hd._4d.ui.dialog.CommentItemDialog;
import com.prisanex.background.hd._4d.ui.dialog.CommentRecycleAdapter;

public final class CommentItemDialogListener implements CommentItemDialog.TranslateCallback {

    public final CommentRecycleAdapter adapter;
    public final ListBean listBean;
    public final TextView textView;
    public final ProgressBar progressBar;

    /**
     * The parameters item and txtContent are kept as listBean and textView.
     */
    public CommentItemDialogListener(CommentRecycleAdapter adapter, ListBean item, TextView txtContent, ProgressBar progressBar) {
        this.adapter = adapter;
        listBean = item;
        textView = txtContent;
        this.progressBar = progressBar;
    }
}
