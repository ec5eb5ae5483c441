/*
 * Forwards a click to NormalTipsDialog.onPositiveButtonClick, passing the clicked view and the
 * dialog itself as its arguments.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.NormalTipsDialog;

public final class TipsPositiveClickListener implements View.OnClickListener {
    public final NormalTipsDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.onPositiveButtonClick(v, this.dialog);
    }

    public TipsPositiveClickListener(NormalTipsDialog dialog) {
        this.dialog = dialog;
    }
}
