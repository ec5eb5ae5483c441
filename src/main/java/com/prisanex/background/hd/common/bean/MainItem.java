/*
 * Serializable section of the main feed: an int type chosen from the constants below, its
 * wallpaper entries, paging cursors, naming fields, an icon and an optional ad offer with its
 * position.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;
import java.util.List;

public class MainItem implements Serializable {
    public static final int BANNER = 0;
    public static final int DIY = 1;
    public static final int RECOMMAND_TODAY = 2;
    public static final int PARTICULAR = 3;
    public static final int GEMINI = 4;
    public static final int FEATURED = 5;
    public static final int CHANNEL = 6;
    public static final int TOPIC_LIST = 7;
    public static final int LIVE_WALLPAER = 8;

    /**
     * Defaults to BANNER (0), so a section whose type is never set is treated as a banner.
     */
    public int type = BANNER;
    public List<WallPaperBean> itemInfos;

    public String maxCursor;
    public String minCursor;
    public String typeName;
    public String typeCode;
    public String icon;
    public boolean existsAd;
    public TopicOffer itemInfoAd;
    public String position;
}
