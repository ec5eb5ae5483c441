/*
 * Restarts comment loading from the network error view's retry button.
 */
package app.ui.comment.listener;

import com.prisanex.background.hd.search.widget.NetWorkErrorView;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class RetryClickListener implements NetWorkErrorView.RetryListener {
    public final BaseCommentFragment fragment;

    @Override
    public final void clickRetry() {
        // The token is cleared before loadData runs, so the reload sees an empty token instead of
        // the last stored page position.
        fragment.pageToken = "";
        fragment.loadData(false);
    }

    public RetryClickListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }
}
