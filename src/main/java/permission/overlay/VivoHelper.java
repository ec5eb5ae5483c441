package permission.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Vivo's own permission screens. isVivoOs4OrAbove caches whether the vivo OS major version is 4 or
 * more (null until read).
 */
public class VivoHelper {
    public static Boolean isVivoOs4OrAbove;

    public static String getSystemProperty(String name) {
        return HashUtils.getSystemProperty(name);
    }

    /** The floating-window list of i Manager (vivo OS before 4). */
    public static Intent getOverlayIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager");
        intent.putExtra("packagename", context.getPackageName());
        return intent;
    }

    /** This app's page in vivo's permission manager. */
    public static Intent getPermissionIntent(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
        intent.putExtra("packagename", activity.getPackageName());
        return intent;
    }
}
