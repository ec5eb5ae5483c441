/*
 * Turns a swipe-to-refresh gesture into a call to the notice fragment's loadData, passing false
 * for both of its flags.
 */
package app.notice.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisanex.background.hd.notice.fragment.BaseNoticeFragment;

public final class RefreshLoadListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseNoticeFragment fragment;

    public RefreshLoadListener(BaseNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadData(false, false);
    }
}
