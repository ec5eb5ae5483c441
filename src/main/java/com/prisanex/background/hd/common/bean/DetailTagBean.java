/*
 * Groups an item's tag list with its item id and a flag to hide the detail title.
 */
package com.prisanex.background.hd.common.bean;

import java.util.ArrayList;

public class DetailTagBean {
    public ArrayList<WallPaperTag> tags;
    public boolean hideDetailTitle;
    public String itemId;
}
