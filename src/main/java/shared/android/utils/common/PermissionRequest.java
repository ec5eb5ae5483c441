package shared.android.utils.common;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/**
 * Asks for permissions (names or groups such as "STORAGE") and reports the answer to whichever
 * callbacks are set. The request itself is utilcode's PermissionUtils.
 */
public class PermissionRequest {

    /** Any of the callbacks below. */
    public interface Callback {
    }

    /** Told the granted and the denied permissions. */
    public interface PermissionCallback extends Callback {
        void onGranted(List<String> granted);

        void onDenied(List<String> deniedForever, List<String> denied);
    }

    /** Told only whether all were granted. */
    public interface PermissionCallback2 extends Callback {
        void onGranted();

        void onDenied();
    }

    public interface SimpleCallback extends PermissionCallback2 {
    }

    public interface DefaultPermissionCallback extends PermissionCallback2 {
    }

    public final String[] permissions;
    public Callback callback;
    public SimpleCallback simpleCallback;
    public PermissionCallback permissionCallback;
    public PermissionCallback2 permissionCallback2;

    public PermissionRequest(String... permissions) {
        this.permissions = permissions;
    }

    public static boolean hasPermissions(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    public static boolean isGranted(String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    public void request() {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                for (Callback c : callbacks()) {
                    if (c instanceof PermissionCallback) ((PermissionCallback) c).onGranted(granted);
                    else if (c instanceof PermissionCallback2) ((PermissionCallback2) c).onGranted();
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                for (Callback c : callbacks()) {
                    if (c instanceof PermissionCallback) ((PermissionCallback) c).onDenied(deniedForever, denied);
                    else if (c instanceof PermissionCallback2) ((PermissionCallback2) c).onDenied();
                }
            }
        }).request();
    }

    public void start() {
        request();
    }

    private Callback[] callbacks() {
        return new Callback[]{callback, simpleCallback, permissionCallback, permissionCallback2};
    }
}
