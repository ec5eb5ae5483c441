/*
 * Dismisses the ActionDialog it was built with on every click, with no callback; ActionDialog
 * attaches it to closeButton.
 */
package app.ui.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final ActionDialog dialog;

    public CloseClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
