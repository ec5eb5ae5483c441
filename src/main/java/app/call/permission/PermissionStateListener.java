/*
 * A permission-state listener for the incoming-call permission screen. It takes the screen's
 * included layout and receives the guide library's request-finished and per-permission change
 * callbacks, taking no action on either.
 */
package app.call.permission;

import com.ralrilor.app.permissionlib.guide.callback.IPSChangedListener;
import com.prisanex.background.hd.module.incomingScreen.ui.IncomingCallCheckPermissionActivity;

public class PermissionStateListener implements IPSChangedListener
{
    // * ************ CONSTRUCTORS ************* *
    public PermissionStateListener(IncomingCallCheckPermissionActivity.IncludedLayout layout)
    {
    }

    @Override
    public void onRequestFinished(boolean allGranted)
    {
    }

    @Override
    public void onStateChanged(int permissionType, boolean granted)
    {
    }

}
