/*
 * Load-more footer for the BaseQuickAdapter library that uses a compact or a regular layout. While
 * loading, it shows the restti view itself instead of using the default handling.
 */
package app.search.footer;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prisanex.background.hd.R;

public class LoadMoreView2 extends LoadMoreView {

    /**
     * Defaults to false and is set only by the constructor; getLayoutId reads it to pick
     * layout_load_more_other_compat or layout_load_more_other.
     */
    public boolean compact = false;

    public LoadMoreView2() {
    }

    public LoadMoreView2(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getLayoutId() {
        return compact ? R.layout.layout_load_more_other_compat : R.layout.layout_load_more_other;
    }

    @Override
    public int getLoadMoreStatus() {
        return super.getLoadMoreStatus();
    }

    @Override
    public int getLoadingViewId() {
        // restti must exist in both layouts, because convert looks it up directly when the status
        // is loading.
        return R.id.restti;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
    @Override
    public void convert(BaseViewHolder holder) {
        int loadMoreStatus = getLoadMoreStatus();
        // STATUS_LOADING shows restti and hides the fail and end views, since setGone with false means
        // gone. Every other status uses the default handling.
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                View view=holder.getView(R.id.restti);
                String message = "convert: \tview\t"+view;
                // The view is made visible directly, whereas the fail and end views below are
                // hidden through the holder.
                view.setVisibility(View.VISIBLE);
                holder.setGone(R.id.load_more_load_fail_view, false);
                holder.setGone(R.id.load_more_load_end_view, false);
                break;
            default:
                super.convert(holder);
                break;
        }

    }
}
