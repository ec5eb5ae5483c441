/*
 * Drives paging for the comment adapter by using the fragment's page token as the signal for
 * whether more pages exist.
 */
package app.ui.comment.listener;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.usercenter.ui.fragment.BaseCommentFragment;

public final class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    public final BaseCommentFragment fragment;

    @Override
    public final void onLoadMoreRequested() {
        // TextUtils.equals treats null as different from "end", so a null token still triggers a
        // load rather than ending paging.
        if (TextUtils.equals(fragment.pageToken, "end")) {
            fragment.commentRecycleAdapter.loadMoreEnd();
        } else {
            fragment.loadData(true);
        }
    }

    public LoadMoreListener(BaseCommentFragment fragment) {
        this.fragment = fragment;
    }
}
