/*
 * Carries an int refresh type, with REFRESH_NORMAL (1) and REFRESH_DYNAMIC (2) as the defined
 * values; the constructor does not check that the value is one of them.
 */
package com.prisanex.background.hd.common.bean.event;

/**
 * 功能:收藏界面，刷新Adapter list
 */

public class RefreshFavourite {
    public int refreshType;
    public static final int REFRESH_NORMAL = 1;
    public static final int REFRESH_DYNAMIC = 2;


    public RefreshFavourite(int refreshType) {
        this.refreshType = refreshType;
    }
}
