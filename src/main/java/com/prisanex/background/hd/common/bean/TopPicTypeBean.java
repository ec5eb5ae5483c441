/*
 * Wraps a list of wallpaper entries for one top picture group.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class TopPicTypeBean {
    public List<WallPaperBean> wallPagerBeanList;
}
