package com.prisanex.background.hd.search;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.search.fragment.BaseSearchFragment;
import com.prisanex.background.hd.search.fragment.SearchDynamicFragment;
import com.prisanex.background.hd.search.fragment.SearchNormalFragment;
import com.prisanex.background.hd.search.fragment.SearchResultFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * A suggestion's tap and a word the backend holds list its wallpapers; an unknown word shows the empty view; a word
 * that only a live wallpaper holds lists on the Live page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static BaseSearchFragment results(SearchActivity activity) {
        return results(activity, SearchNormalFragment.class);
    }

    private static BaseSearchFragment results(SearchActivity activity, Class<? extends BaseSearchFragment> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment2) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (kind.isInstance(page) && page.getView() != null) {
                        return (BaseSearchFragment) page;
                    }
                }
            }
        }
        return null;
    }

    private static void search(SearchActivity activity, String word) {
        activity.edtSearch.setText(word);
        activity.onEditorAction(activity.edtSearch, EditorInfo.IME_ACTION_SEARCH, null);
    }

    private static SearchActivity open() {
        BackendServer.start();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SearchActivity.launchSearchActivity(host, "DiyWallPaperActivity", null, null, null);  // as a page's search button does
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void suggestionAndKnownWordListWallpapersAndUnknownWordShowsTheEmptyView() throws Exception {
        SearchActivity activity = open();
        activity.edtSearch.setText("cit");
        assertTrue(waitFor(() -> activity.rvSearchSuggestion.getChildCount() > 0));
        View suggestion = activity.rvSearchSuggestion.getChildAt(0);
        assertEquals("city", ((TextView) suggestion.findViewById(R.id.tv_term)).getText().toString());
        suggestion.performClick();
        assertTrue(waitFor(() -> results(activity) != null
                && results(activity).rcvBaseSearchResult.getAdapter().getItemCount() > 0
                && results(activity).rcvBaseSearchResult.getChildCount() > 0  // laid out where it shows
                && results(activity).tvNoData.getVisibility() != View.VISIBLE));

        search(activity, "nosuchwordanywhere");
        assertTrue(waitFor(() -> results(activity) != null && results(activity).tvNoData.getVisibility() == View.VISIBLE));
    }

    @Test
    public void wordOfALiveWallpaperListsOnTheLivePageOnly() throws Exception {
        SearchActivity activity = open();
        search(activity, "live 3");
        // The static page finds nothing (it shows its empty view); the Live page lists the live wallpapers.
        assertTrue(waitFor(() -> results(activity) != null && results(activity).tvNoData.getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.fl_dynamic).performClick();
        assertTrue(waitFor(() -> results(activity, SearchDynamicFragment.class) != null
                && results(activity, SearchDynamicFragment.class).rcvBaseSearchResult.getAdapter().getItemCount() > 0));
        BaseSearchFragment live = results(activity, SearchDynamicFragment.class);
        assertTrue(live.tvNoData.getVisibility() != View.VISIBLE);
        assertEquals("video", ((WallPaperBean) ((BaseQuickAdapter<?, ?>) live.rcvBaseSearchResult.getAdapter()).getData().get(0)).kind);
    }
}
