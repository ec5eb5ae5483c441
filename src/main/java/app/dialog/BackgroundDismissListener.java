/*
 * Click listener that dismisses the ImportGuideDialog it was built with; ImportGuideDialog
 * attaches it to its root layout.
 */
package app.dialog;

import android.view.View;

public final class BackgroundDismissListener implements View.OnClickListener {
    public final ImportGuideDialog owner;

    @Override
    public final void onClick(View v) {
        this.owner.dismiss();
    }

    public BackgroundDismissListener(ImportGuideDialog dialog) {
        this.owner = dialog;
    }
}
