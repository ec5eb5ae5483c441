package app.ui.callback;

import android.view.View;

/**
 * A tap on the page at position of a Banner.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
