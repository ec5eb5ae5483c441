/*
 * Click listener that dismisses the PreviewSelectDialog it holds and has no other effect.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.PreviewSelectDialog;

public final class PreviewSelectCloseListener implements View.OnClickListener {
    public final PreviewSelectDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public PreviewSelectCloseListener(PreviewSelectDialog dialog) {
        this.dialog = dialog;
    }
}
