/*
 * Click listener that dismisses its ImportGuideDialog; that dialog attaches it to the cancel text
 * view.
 */
package app.dialog;

import android.view.View;

public final class DismissButtonListener implements View.OnClickListener {
    public final ImportGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

    public DismissButtonListener(ImportGuideDialog dialog) {
        this.dialog = dialog;
    }
}
