package app.search.error;

import com.prisanex.background.hd.search.fragment.BaseSearchFragment;
import com.prisanex.background.hd.search.widget.NetWorkErrorView;

public final class NetworkRetryListener implements NetWorkErrorView.OnRetryListener {
    public final BaseSearchFragment fragment;

    @Override
    public final void clickRetry() {
        BaseSearchFragment baseSearchFragment = this.fragment;
        baseSearchFragment.mErrorView.setVisibility(4);
        baseSearchFragment.maxCursor = "";
        baseSearchFragment.isShowNoData = false;
        if (baseSearchFragment.tvNoData.getVisibility() != 8) {
            baseSearchFragment.tvNoData.setVisibility(8);
        }
        if (baseSearchFragment.llYouLike.getVisibility() != 8) {
            baseSearchFragment.llYouLike.setVisibility(8);
        }
        baseSearchFragment.startLoadData();
    }

    public NetworkRetryListener(BaseSearchFragment searchFragment) {
        this.fragment = searchFragment;
    }
}
