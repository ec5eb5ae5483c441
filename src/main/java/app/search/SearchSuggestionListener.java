/*
 * Implements the suggestion adapter's item-click interface and holds the SearchActivity it was
 * built with; it declares no methods of its own.
 */
package app.search;

import com.prisanex.background.hd.search.SearchActivity;
import com.prisanex.background.hd.search.adapter.SearchSuggestionAdapter;

public final class SearchSuggestionListener implements SearchSuggestionAdapter.OnItemClickListener {
    public final SearchActivity activity;

    public SearchSuggestionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
