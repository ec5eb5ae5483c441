/*
 * Click handler that dismisses the WallpaperTipDialog it was built with; that dialog attaches it
 * to its close image.
 */
package app.ui.comment;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final WallpaperTipDialog dialog;

    public DismissClickListener(WallpaperTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
