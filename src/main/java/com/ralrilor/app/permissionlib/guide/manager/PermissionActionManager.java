/*
 * Keeps two process-wide static maps keyed by the USAGE, NOTIFICATION, WINDOW and ACCESSIBILITY
 * type codes. One caches a PermissionChecker per type, created on first request and released
 * through clearActionSource. The other records a granted flag per type, written by
 * chagePermissionState and read by hasPermission and hasAllPermission. The two maps are cleared
 * separately: clearActionSource empties the checkers and releaseSource empties the states.
 */
package com.ralrilor.app.permissionlib.guide.manager;

import androidx.annotation.Keep;

import app.overlay.permission.AccessibilityPermission;
import app.overlay.permission.PermissionChecker;
import app.overlay.permission.NotificationPermission;
import app.overlay.permission.UsageStatsPermission;
import app.overlay.permission.OverlayPermission;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 管理权限设置Action的容器。
 * 需要对所有权限进行操作。
 */
@Keep
public class PermissionActionManager {
    public static final int USAGE = 0;
    public static final int NOTIFICATION = 1;
    public static final int WINDOW = 2;
    public static final int ACCESSIBILITY = 3;
    private static HashMap<Integer, PermissionChecker> permissionActionHashMap = new HashMap<>();
    private static HashMap<Integer, Boolean> permissionStateMap = new HashMap<>();

    /**
     * 改变权限状态
     */
    public static void chagePermissionState(int permissionType, boolean state) {
        permissionStateMap.put(permissionType, state);
    }

    /**
     * Calls release on each cached checker before emptying the map, so the next
     * getPermissionAction builds a fresh checker.
     */
    public static void clearActionSource() {
        if (permissionActionHashMap != null && permissionActionHashMap.size() > 0) {
            Iterator<Integer> iterator = permissionActionHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                PermissionChecker action = permissionActionHashMap.get(key);
                if (action != null) {
                    action.release();
                }
            }
            permissionActionHashMap.clear();
        }
    }

    /**
     * 获取需要处理权限的Action。
     */
    public static PermissionChecker getPermissionAction(int type) {
        // Returns the cached checker for a type when one is present. A type code outside 0 to 3
        // gives null, and that null is not cached.
        if (permissionActionHashMap.containsKey(type)) {
            return permissionActionHashMap.get(type);
        }

        PermissionChecker checker = null;
        switch (type) {
            case USAGE:
                checker = new UsageStatsPermission();
                break;
            case NOTIFICATION:
                checker = new NotificationPermission();
                break;
            case WINDOW:
                checker = new OverlayPermission();
                break;
            case ACCESSIBILITY:
                checker = new AccessibilityPermission();
                break;
        }
        if (checker != null) {
            permissionActionHashMap.put(type, checker);
        }
        return checker;
    }

    /**
     * 是否有全部权限
     */
    public static boolean hasAllPermission() {
        // Only recorded types are checked, so an empty map returns true. For example, states {0:
        // true, 2: false} return false when key 2 is reached.
        if (permissionStateMap != null && permissionStateMap.size() > 0) {
            Iterator<Integer> iterator = permissionStateMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                if (!permissionStateMap.get(key)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断是否具有某项权限
     */
    public static boolean hasPermission(int permissionType) {
        // A type never passed to chagePermissionState counts as not granted.
        if (permissionStateMap != null && permissionStateMap.containsKey(permissionType)) {
            return permissionStateMap.get(permissionType);
        }
        return false;
    }

    /**
     * Clears only the recorded states; cached checkers stay until clearActionSource.
     */
    public static void releaseSource() {
        permissionStateMap.clear();
    }

}
