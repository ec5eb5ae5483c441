/*
 * Debounced handler for the set-as-incoming button of SettingWallpaperDialog. It closes the
 * dialog, then, if a callback is set, asks the receiver's wallpaper host to set the incoming
 * splash and logs an analytics event with wallpaperType 0.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import app.storage.prefs.AnalyticsEvents;
import app.startup.click.ClickDebounceListener;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;

public class SetAsIncomingClickListener extends ClickDebounceListener {

    public final SettingWallpaperDialog dialog;

    public SetAsIncomingClickListener(SettingWallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        this.dialog.dismiss();
        SettingWallpaperDialog.SettingWallpaperCallback callback = this.dialog.callback;
        if (callback != null) {
            // Assumes the callback is a CallbackReceiver; any other implementation throws
            // ClassCastException.
            CallbackReceiver mCallbackReceiver = (CallbackReceiver) callback;
            mCallbackReceiver.wallpaperHost.setAsIncomingSplash();
            Bundle bundle = new Bundle();
            bundle.putInt("wallpaperType", 0);
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_set_as_incoming", bundle);
        }
    }
}
