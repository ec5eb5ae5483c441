/*
 * Click listener on the root layout of SettingWallpaperDialog; a click dismisses that dialog.
 */
package app.dialog;

import android.view.View;

public final class SettingWallpaperDismissListener implements View.OnClickListener {
    public final SettingWallpaperDialog owner;

    @Override
    public final void onClick(View v) {
        this.owner.dismiss();
    }

    public SettingWallpaperDismissListener(SettingWallpaperDialog dialog) {
        this.owner = dialog;
    }
}
