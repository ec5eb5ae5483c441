/*
 * Handles the permission dialog's negative button. It records true under the given preference tag
 * and marks the overlay-window permission as granted on the activity. It then rechecks permissions
 * on that activity and closes the dialog.
 */
package app.call.permission;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;

import app.storage.prefs.SpUtils;

public final class PermissionGrantListener implements BaseDialogFragment.NegativeButtonListener
{
    // * ************ FIELDS ************* *
    public final String tag;
    public final IncomingCallCheckPermissionActivity activity;

    // * ************ CONSTRUCTORS ************* *
    public PermissionGrantListener(String tag, IncomingCallCheckPermissionActivity activity)
    {
        this.tag = tag;
        this.activity = activity;
    }
    @Override
    public final void onButtonClick(View view, BaseDialogFragment fragment)
    {
        SpUtils.putValue(tag, Boolean.TRUE, false);
        // The flag is set before checkCurrentPermission runs, so that check already sees it as
        // true.
        activity.grantedAlertWindow = true;
        activity.checkCurrentPermission();
        fragment.dismiss();
    }
}
