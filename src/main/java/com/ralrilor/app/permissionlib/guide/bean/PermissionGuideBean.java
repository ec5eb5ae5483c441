/*
 * Serializable description of one guide step: a permission type code, the text shown for it, a
 * permission flag that starts false, and free-form extra data.
 */
package com.ralrilor.app.permissionlib.guide.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PermissionGuideBean implements Serializable {
    private static final long serialVersionUID = -1606218818564105865L;
    private int permissionType;
    private String desc;
    private boolean hasPermission = false;
    /**
     * Defaults to an empty string, so getExtraData returns non-null unless setExtraData is given
     * null.
     */
    private String extraData = "";

    public PermissionGuideBean(int permissionType, String desc) {
        this.permissionType = permissionType;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getPermissionType() {
        return permissionType;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
