/*
 * Wraps a list of wallpaper entries that form one banner group.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class BannerTypeBean {
    public List<WallPaperBean> wallPagerBeans;
}
