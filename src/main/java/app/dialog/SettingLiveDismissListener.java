/*
 * Click listener that only dismisses the SettingLiveWallPaperDialog it was built with.
 */
package app.dialog;

import android.view.View;

import com.prisanex.background.hd.main.dialog.SettingLiveWallPaperDialog;

public final class SettingLiveDismissListener implements View.OnClickListener {
    public final SettingLiveWallPaperDialog dialog;

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public SettingLiveDismissListener(SettingLiveWallPaperDialog dialog) {
        this.dialog = dialog;
    }
}
