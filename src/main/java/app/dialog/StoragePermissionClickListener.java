/*
 * Handler for the confirm view of ImportGuideDialog. It dismisses the dialog, then, if a callback
 * is set, requests the storage permission group for the home page fragment's activity, hands the
 * result to ImportVideoPermissionCallback, and logs an analytics event.
 */
package app.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prisanex.background.hd.home.fragment.HomePageFragment;

import app.storage.prefs.AnalyticsEvents;
import app.storage.prefs.ImportVideoPermissionCallback;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final ImportGuideDialog dialog;

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ImportGuideDialog.ImportGuideCallback callback = dialog.callback;
        if (callback != null) {
            FragmentActivity activity = ((HomePageFragment.ImportGuideListener) callback).homePageFragment.getLifecycleActivity();
            // "STORAGE" is the permission-group name passed to PermissionUtils.permission.
            String[] permissions = {"STORAGE"};
            com.blankj.utilcode.util.PermissionUtils request = com.blankj.utilcode.util.PermissionUtils.permission(permissions);
            // The callback is assigned before request() is called, so it is in place when that call
            // runs. 111 is the request code it is given.
            request.callback(new ImportVideoPermissionCallback(activity, 111));
            request.request();
            // The event is logged right after request() is issued, whatever the user later
            // answers.
            AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_live_import_storage");
        }
    }

    public StoragePermissionClickListener(ImportGuideDialog dialog) {
        this.dialog = dialog;
    }
}
