/*
 * Action-button handler for WallpaperTipDialog. Mode 1 only dismisses the dialog; any other mode
 * first calls MainActivity.launch2Open4DWall with the dialog's context and then dismisses it.
 */
package app.ui.comment;

import android.view.View;

import com.prisanex.background.hd.main.MainActivity;

public final class WallpaperOpenClickListener implements View.OnClickListener {

    public final WallpaperTipDialog dialog;

    public WallpaperOpenClickListener(WallpaperTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.mode == 1) {
            dialog.dismiss();
        } else {
            MainActivity.launch2Open4DWall(dialog.context);
            dialog.dismiss();
        }
    }
}
