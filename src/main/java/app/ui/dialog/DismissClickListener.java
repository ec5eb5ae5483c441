/*
 * Dismisses the reward dialog through the debounced click base and leaves checked unchanged, so
 * the dismiss listener sees its current value.
 */
package app.ui.dialog;

import android.view.View;

import app.startup.click.ClickDebounceListener;

public class DismissClickListener extends ClickDebounceListener {
    public final RewardDialog dialog;

    public DismissClickListener(RewardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        this.dialog.dismiss();
    }
}
