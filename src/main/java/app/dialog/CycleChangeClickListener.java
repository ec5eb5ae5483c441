/*
 * Debounced click handler for the premium tip in SettingWallpaperDialog. It closes the dialog
 * first. Then, if a callback is set and it has a current wallpaper, it logs two analytics events
 * and passes the wallpaper to the receiver's listener as an add request.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.storage.prefs.AnalyticsEvents;
import app.startup.click.ClickDebounceListener;
import app.wallpaper.main.core.preview.detail.callback.CallbackReceiver;
import app.wallpaper.main.core.preview.detail.callback.DownloadPresenterHolder;

public class CycleChangeClickListener extends ClickDebounceListener {

    public final SettingWallpaperDialog dialog;

    public CycleChangeClickListener(SettingWallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        // Dismiss comes first, so the dialog closes even when there is no callback or no current
        // wallpaper.
        this.dialog.dismiss();
        SettingWallpaperDialog.SettingWallpaperCallback callback = this.dialog.callback;
        if (callback != null) {
            // The cast assumes the callback is a CallbackReceiver; any other implementation throws
            // ClassCastException here.
            CallbackReceiver mCallbackReceiver = (CallbackReceiver) callback;
            WallPaperBean wallPaperBean = mCallbackReceiver.getCurrentBean();
            if (wallPaperBean != null) {
                // The first event has no parameters; the second, just below, carries the wallpaper
                // uid.
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_add2_cycle_change_wallpaper");
                Bundle bundle = new Bundle();
                bundle.putString("uid", wallPaperBean.uid);
                AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_add2_cycle_change_wallpaper_b", bundle);
                mCallbackReceiver.listener.onAddClicked(wallPaperBean, new DownloadPresenterHolder(mCallbackReceiver));
            }
        }
    }
}
