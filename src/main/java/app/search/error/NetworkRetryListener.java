/*
 * Handles a retry click on the network-error view: it hides the error, empty and "you like" views,
 * resets the fragment's paging state, then reloads.
 */
package app.search.error;

import android.view.View;

import com.prisanex.background.hd.search.fragment.BaseSearchFragment;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

public final class NetworkRetryListener implements NetWorkErrorView.OnRetryListener {
    public final BaseSearchFragment fragment;

    @Override
    public final void clickRetry() {
        fragment.mErrorView.setVisibility(View.INVISIBLE);
        // Clears the paging cursor before startLoadData, so the reload does not carry over the
        // earlier cursor.
        fragment.maxCursor = "";
        fragment.isShowNoData = false;
        if (fragment.tvNoData.getVisibility() != View.GONE) {
            fragment.tvNoData.setVisibility(View.GONE);
        }
        if (fragment.llYouLike.getVisibility() != View.GONE) {
            fragment.llYouLike.setVisibility(View.GONE);
        }
        // Called last, after the views are hidden and the state is reset.
        fragment.startLoadData();
    }

    public NetworkRetryListener(BaseSearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
