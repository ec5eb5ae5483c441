package app.search;

import com.prisanex.background.hd.search.SearchActivity;

import e.d.a.b.h_2;

/**
 * Keeps the SearchActivity so that run() can pass its edtSearch to h_2.d.
 */
public final class KeyboardShowRunnable implements Runnable {
    public final SearchActivity activity;

    @Override
    public final void run() {
        h_2.d(this.activity.edtSearch);
    }

    public KeyboardShowRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
