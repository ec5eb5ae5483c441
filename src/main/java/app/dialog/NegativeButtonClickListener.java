/*
 * Forwards a click to NormalAlterDialog.onNegativeButtonClick, passing the clicked view and the
 * same dialog as the second argument.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.NormalAlterDialog;

public final class NegativeButtonClickListener implements View.OnClickListener {
    public final NormalAlterDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.onNegativeButtonClick(v, this.dialog);
    }

    public NegativeButtonClickListener(NormalAlterDialog dialog) {
        this.dialog = dialog;
    }
}
