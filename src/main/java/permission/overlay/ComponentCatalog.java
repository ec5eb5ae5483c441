package permission.overlay;

import android.content.ComponentName;
import android.content.Context;

/**
 * The floating-window settings screens of ColorOS, newest first.
 */
public class ComponentCatalog {
    public static final ComponentName[] overlayComponents = {
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.PermissionAppListActivity"),
    };

    /** ColorOS keeps the floating-window switch as the app op too. */
    public static boolean checkOverlayPermission(Context context) {
        return OverlayPermission.checkOverlayAppOp(context);
    }
}
