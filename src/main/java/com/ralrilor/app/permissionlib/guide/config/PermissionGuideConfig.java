/*
 * Fluent holder for guide settings: app name, icon drawable, a list of PermissionGuideBean steps
 * and a top background color. Most setters return this for chaining, but setTopBgColor returns
 * nothing and cannot be chained.
 */
package com.ralrilor.app.permissionlib.guide.config;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PermissionGuideConfig {
    private String appName;
    /**
     * The icon and top color resource fields both hold -1 until they are set.
     */
    @DrawableRes
    private int iconResId = -1;
    private List<PermissionGuideBean> permissionList = new ArrayList<>();
    @ColorRes
    private int topBgColor = -1;

    public String getAppName() {
        return appName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public List<PermissionGuideBean> getPermissionList() {
        return permissionList;
    }

    public int getTopBgColor() {
        return topBgColor;
    }

    public PermissionGuideConfig setAppName(@NonNull String appName) {
        this.appName = appName;
        return this;
    }

    public PermissionGuideConfig setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * Stores the given list object itself, so later calls to the single-bean overload append into
     * the caller's list.
     */
    public PermissionGuideConfig setPermissionList(@NonNull List<PermissionGuideBean> permissionList) {
        this.permissionList = permissionList;
        return this;
    }

    public void setTopBgColor(int topBgColor) {
        this.topBgColor = topBgColor;
    }

    /**
     * Appends to whichever list is current: the initial empty one or one passed to the overload
     * above.
     */
    public PermissionGuideConfig setPermissionList(@NonNull PermissionGuideBean permissionGuideBean) {
        permissionList.add(permissionGuideBean);
        return this;
    }
}
