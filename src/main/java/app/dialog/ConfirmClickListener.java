package app.dialog;

import android.view.View;

import app.startup.click.ClickDebounceListener;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;

/**
 * Closes the settings sheet, then reports option 2. Wired to the third row.
 */
public class ConfirmClickListener extends ClickDebounceListener {
    public final SettingWallpaperDialog dialog;

    public ConfirmClickListener(SettingWallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        dialog.dismiss();
        SettingWallpaperDialog.SettingWallpaperCallback callback = dialog.callback;
        // The callback must be a CallbackReceiver. With no callback, only the dismiss happens.
        if (callback != null) {
            ((CallbackReceiver) callback).onOptionSelected(2);
        }
    }
}
