/*
 * Handles the permission dialog's positive button. It opens the system permission settings for the
 * activity, using the request code fixed at construction.
 */
package app.call.permission;

import android.view.View;

import com.prisanex.background.hd.main.dialog.BaseDialogFragment;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;

import app.wallpaper.util2.PermissionPageUtils;

public final class PermissionRetryListener implements BaseDialogFragment.PositiveButtonListener
{
    // * ************ FIELDS ************* *
    public final IncomingCallCheckPermissionActivity activity;
    public final int requestCode;

    // * ************ CONSTRUCTORS ************* *
    public PermissionRetryListener(IncomingCallCheckPermissionActivity activity, int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onButtonClick(View view, BaseDialogFragment fragment)
    {
        // Unlike the negative-button handler, this leaves the dialog open and changes no
        // preference or activity flag.
        PermissionPageUtils.openPermissionSettings(activity, requestCode);
    }

}
