package app.dialog;

import android.view.View;

import app.startup.click.ClickDebounceListener;

/**
 * The cancel row of the settings sheet: only closes it.
 */
public class DismissClickListener extends ClickDebounceListener {
    public final SettingWallpaperDialog dialog;

    public DismissClickListener(SettingWallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        dialog.dismiss();
    }
}
