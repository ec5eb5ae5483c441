/*
 * Closes a CountdownDialog on click only while the dialog's Activity is non-null, not destroyed
 * and not finishing. Otherwise the click does nothing.
 */
package app.ui.dialog;

import android.view.View;

public class CloseOnClickListener implements View.OnClickListener {
    public final CountdownDialog dialog;

    public CloseOnClickListener(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.activity != null && !this.dialog.activity.isDestroyed() && !this.dialog.activity.isFinishing()) {
            this.dialog.dismiss();
        }
    }
}
