/*
 * Decides whether the app may draw overlay windows, and builds the intent that opens the matching
 * settings screen. hasOverlayPermission picks a check from HashUtils flags, the SDK level, a
 * system property and the device manufacturer. The possible checks are Settings.canDrawOverlays,
 * an AppOpsManager.checkOp call for the overlay operation, or ComponentCatalog. The platform calls
 * are made through reflection, and reflective failures are caught and produce a default result
 * instead of an exception.
 */
package permission.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermission {


    /**
     * 判断是否有浮窗权限
     *
     * @param context Context
     * @return 是否有ACTION_MANAGE_OVERLAY权限, false 没有
     */
    public static boolean hasOverlayPermission(Context context) {
        // Stays false unless a check succeeds, so an exception caught in the first branch or in a
        // manufacturer branch reports no permission.
        boolean result = false;
        // When this flag is set, the result comes only from canDrawOverlays or from the reflective
        // AppOps path below, and every later branch is skipped.
        if (HashUtils.useOverlaySettingsCheck()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = Settings.canDrawOverlays(context);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    // Below M, the service name and MODE_ALLOWED are both read by reflection
                    // rather than from the compiled constants.
                    Class clz = Class.forName("android.content.Context");
                    Field field = clz.getDeclaredField("APP_OPS_SERVICE");
                    if (field.isAccessible() == false) {
                        field.setAccessible(true);
                    }
                    // The field is static, so the object passed to get is ignored and passing the
                    // Class works.
                    Object o = field.get(clz);
                    if (o instanceof String) {
                        String sname = (String) o;
                        Method methodService = clz.getMethod("getSystemService", String.class);
                        Object appOps = methodService.invoke(context, sname);

                        clz = Class.forName("android.app.AppOpsManager");
                        Field field1 = clz.getDeclaredField("MODE_ALLOWED");
                        if (field1.isAccessible() == false) {
                            field1.setAccessible(true);
                        }
                        int modeAllowed = field1.getInt(clz);

                        Method method = clz.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE,
                                String.class});
                        // 24 即 AppOpsManager.OP_SYSTEM_ALERT_WINDOW
                        Object allowInt = method.invoke(appOps, 24, Binder
                                .getCallingUid(), context.getPackageName());

                        // Unboxes the checkOp result and compares it with the MODE_ALLOWED value
                        // read above; any other mode means no permission.
                        result = ((Integer) allowInt) == modeAllowed;
                    }
                } catch (Exception e) {
                }
            }
            return result;
        }
        // Without that flag, levels below M try several checks in a fixed order and each match
        // returns at once; M and above go straight to the final block.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.M) {
            // A non-empty value for this system property leads to a direct AppOps check, before
            // any flag or manufacturer test.
            if (!TextUtils.isEmpty(HashUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                //兼容小米
                AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
                try {
                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE,
                            String.class });
                    int mode = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context
                            .getPackageName());
                    result = mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                }
                return result;
            }
            // Reached only when the property is empty; this flag is checked before any
            // manufacturer match.
            if (HashUtils.useAppOpsCheck()) {
                return checkOverlayAppOp(context);
            }
            String manufacturer = Build.MANUFACTURER;
            // contains is case-sensitive, so the manufacturer string must contain this exact case
            // to match.
            if (manufacturer.contains("HUAWEI")) {
                //华为
                AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
                try {
                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE,
                            String.class });
                    int mode = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context
                            .getPackageName());
                    result = mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                }
                return result;
            }
            // Either substring matches, so the one branch covers both manufacturer strings.
            if (manufacturer.contains("QiKU") || manufacturer.contains("360")) {
                // 兼容360
                AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
                try {
                    Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE,
                            String.class });
                    int mode = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context
                            .getPackageName());
                    result = mode == AppOpsManager.MODE_ALLOWED;
                } catch (Exception e) {
                }
                return result;
            }
            // If no earlier case matched and this flag is off, control falls through to the final
            // block even below M.
            if (HashUtils.useCatalogCheck()) {
                return ComponentCatalog.checkOverlayPermission(context);
            }
        }
        // At any level the AppOps flag takes precedence. Otherwise canDrawOverlays decides from M
        // up, and below M the result is true.
        if (HashUtils.useAppOpsCheck()) {
            result = checkOverlayAppOp(context);
        } else {
            Boolean canDraw = Boolean.TRUE;
            if (sdkInt >= Build.VERSION_CODES.M) {
                try {
                    // 反射调用, 失败时默认视为有浮窗权限
                    Method method = Settings.class.getDeclaredMethod("canDrawOverlays", new Class[]{Context.class});
                    // canDrawOverlays is static, so invoke is given null as the receiver.
                    canDraw = (Boolean) method.invoke(null, context);
                } catch (Exception e) {
                }
            }
            result = canDraw;
        }
        return result;
    }


    /**
     * 获取浮窗权限setting界面
     *
     * @param context Context
     * @return Intent 浮窗权限setting界面
     */
    public static Intent overlayPermissionIntent(Context context) {
        try {
            Intent settingsIntent = null;
            // The action name is read by reflection; if the field is missing, the catch returns
            // null, so callers must handle a null intent.
            Field ACTION_MANAGE_OVERLAY_PERMISSIONField = Settings.class.getDeclaredField
                    ("ACTION_MANAGE_OVERLAY_PERMISSION");
            settingsIntent = new Intent(
                    ACTION_MANAGE_OVERLAY_PERMISSIONField.get(null).toString());
            // For this manufacturer at O and above, the intent has no data. Otherwise it targets
            // this app through a package URI, for example package:com.example.app.
            if(Build.MANUFACTURER.contains("HUAWEI") && Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.O){
                //华为手机8.0及以上不设置包名
            }else{
                settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            }
            return settingsIntent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过 AppOpsManager 判断是否有悬浮窗权限
     * @param context
     * @return 有悬浮窗权限 true
     */
    public static boolean checkOverlayAppOp(Context context) {
        // Gets the service by the literal name "appops" rather than through the reflected constant
        // used in the first branch of hasOverlayPermission.
        AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
        boolean result = false;
        try {
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", new Class[] { Integer.TYPE, Integer.TYPE,
                    String.class });
            // 24 即 AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            int mode = (Integer) method.invoke(manager, 24, Binder.getCallingUid(), context
                    .getPackageName());
            // Any reflective failure, or any mode other than MODE_ALLOWED, gives false.
            result = mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return result;
    }
}
