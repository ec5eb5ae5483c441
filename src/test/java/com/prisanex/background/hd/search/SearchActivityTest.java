package com.prisanex.background.hd.search;

import static com.prisanex.background.hd.testing.Idle.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;

import com.prisanex.background.hd.search.fragment.BaseSearchFragment;
import com.prisanex.background.hd.search.fragment.SearchNormalFragment;
import com.prisanex.background.hd.search.fragment.SearchResultFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** J5: a word the backend holds lists its wallpapers; an unknown word shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static BaseSearchFragment results(SearchActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment2) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof SearchNormalFragment && page.getView() != null) {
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

    @Test
    public void knownWordListsWallpapersAndUnknownWordShowsTheEmptyView() throws Exception {
        BackendServer.start();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SearchActivity.launchSearchActivity(host, "DiyWallPaperActivity", null, null, null);  // as a page's search button does
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        search(activity, "city");
        assertTrue(waitFor(() -> results(activity) != null
                && results(activity).rcvBaseSearchResult.getAdapter().getItemCount() > 0
                && results(activity).rcvBaseSearchResult.getChildCount() > 0  // laid out where it shows
                && results(activity).tvNoData.getVisibility() != View.VISIBLE));

        search(activity, "nosuchwordanywhere");
        assertTrue(waitFor(() -> results(activity) != null && results(activity).tvNoData.getVisibility() == View.VISIBLE));
    }
}
