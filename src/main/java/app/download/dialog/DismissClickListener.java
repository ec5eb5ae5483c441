/*
 * Click handler that dismisses its ProgressDialog, which then runs that dialog's
 * OnDismissListener.
 */
package app.download.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ProgressDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(ProgressDialog progressDialog) {
        dialog = progressDialog;
    }
}
