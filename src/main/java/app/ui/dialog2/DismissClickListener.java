/*
 * Closes a ScrollTextDialog when its button is clicked, using the debounced click handling of its
 * base class.
 */
package app.ui.dialog2;

import android.view.View;

import app.startup.click.ClickDebounceListener;

public class DismissClickListener extends ClickDebounceListener {
    public final ScrollTextDialog dialog;

    public DismissClickListener(ScrollTextDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs only for clicks that pass the base class's throttling, so rapid repeated taps dismiss
     * once.
     */
    @Override
    public void onThrottledClick(View v) {
        dialog.dismiss();
    }
}
