package app.search;

import com.prisanex.background.hd.search.SearchActivity;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * Keeps the SearchActivity so that run() can pass its edtSearch to KeyboardUtils.showSoftInput.
 */
public final class KeyboardShowRunnable implements Runnable {
    public final SearchActivity activity;

    @Override
    public final void run() {
        KeyboardUtils.showSoftInput(this.activity.edtSearch);
    }

    public KeyboardShowRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
