package shared.root.app.base.search.adapter.holder;

import android.view.View;

import com.prisanex.background.hd.search.adapter.SearchAdapter;
import com.prisanex.background.hd.search.adapter.holder.SearchResultHeaderHolder;

/**
 * The history row's delete icon: hands the click to the adapter's ItemListener.onViewClick.
 */
public class HistoryDeleteListener implements View.OnClickListener {
    public final SearchResultHeaderHolder holder;
    public final SearchAdapter.ItemListener itemListener;

    public HistoryDeleteListener(SearchResultHeaderHolder holder, SearchAdapter.ItemListener itemListener) {
        this.holder = holder;
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        if (itemListener != null) {
            itemListener.onViewClick(v);
        }
    }
}
