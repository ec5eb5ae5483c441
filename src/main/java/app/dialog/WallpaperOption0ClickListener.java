/*
 * Handler for the second text view of SettingWallpaperDialog. It dismisses the dialog, then
 * reports option 0 to the callback, cast to CallbackReceiver, if one is set.
 */
package app.dialog;

import android.view.View;

import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;

public final class WallpaperOption0ClickListener implements View.OnClickListener {
    public final SettingWallpaperDialog owner;

    @Override
    public final void onClick(View v) {
        SettingWallpaperDialog dialog = this.owner;
        dialog.dismiss();
        SettingWallpaperDialog.SettingWallpaperCallback callback = dialog.callback;
        if (callback != null) ((CallbackReceiver) callback).onOptionSelected(0);
    }

    public WallpaperOption0ClickListener(SettingWallpaperDialog dialog) {
        this.owner = dialog;
    }
}
