/*
 * Describes one entry in the settings list: a numeric kind from the constants below, a title,
 * whether an indicator may show, and an optional current user.
 */
package com.prisanex.background.hd.setting.bean;

import app.data.bean.UserInfo;

public class SettingType {
    /**
     * Kind codes run from 111 to 121 and are all different, so code can switch on type directly.
     */
    public static final int SETTING_TYPE_HOME = 111;
    public static final int SETTING_TYPE_LIVE_WALLPAPERS = 112;
    public static final int SETTING_TYPE_HISTORY = 113;
    public static final int SETTING_TYPE_FAVOURITE = 114;
    public static final int SETTING_TYPE_SETTINGS = 115;
    public static final int SETTING_TYPE_RATE_US = 116;
    public static final int SETTING_TYPE_ABOUT = 117;
    public static final int SETTING_TYPE_TEST_ADD_CREDIT = 118;
    public static final int SETTING_TYPE_PERSONALIZED = 119;
    public static final int SETTING_TYPE_PLAY_LIST = 120;
    public static final int SETTING_TYPE_ACCOUNT = 121;

    public int type;
    public String title;
    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public UserInfo currentUser;
    public boolean canShowIndicate;

    public SettingType(int type, String title,boolean canShowIndicate) {
        this.type = type;
        this.title = title;
        this.canShowIndicate=canShowIndicate;
    }
}
