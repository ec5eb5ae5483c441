package app.search.error;

import android.view.View;

import com.prisanex.background.hd.search.fragment.BaseSearchFragment;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

public final class NetworkRetryListener implements NetWorkErrorView.OnRetryListener {
    public final BaseSearchFragment fragment;

    @Override
    public final void clickRetry() {
        BaseSearchFragment baseSearchFragment = this.fragment;
        baseSearchFragment.mErrorView.setVisibility(View.INVISIBLE);
        baseSearchFragment.maxCursor = "";
        baseSearchFragment.isShowNoData = false;
        if (baseSearchFragment.tvNoData.getVisibility() != View.GONE) {
            baseSearchFragment.tvNoData.setVisibility(View.GONE);
        }
        if (baseSearchFragment.llYouLike.getVisibility() != View.GONE) {
            baseSearchFragment.llYouLike.setVisibility(View.GONE);
        }
        baseSearchFragment.startLoadData();
    }

    public NetworkRetryListener(BaseSearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
