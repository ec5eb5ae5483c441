/*
 * Carries a free-form action string; ACTION_FIND_REGION_CHANGE is the one predefined action name,
 * but the constructor accepts any string.
 */
package com.prisanex.background.hd.common.bean.event;

/**
 * 功能: RemoteConfig有变化通知
 */

public class RCChangeEvent {
    public String action;
    public static String ACTION_FIND_REGION_CHANGE = "ACTION_FIND_REGION_CHANGE";

    public RCChangeEvent(String action) {
        this.action = action;
    }
}
