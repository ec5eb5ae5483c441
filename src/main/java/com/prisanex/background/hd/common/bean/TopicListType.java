/*
 * Base for topic list entries: TopicOffer returns TYPE_OFFER (100) and WallPaperBean returns
 * TYPE_WALLPAPER (101) from getType.
 */
package com.prisanex.background.hd.common.bean;

public abstract class TopicListType implements ListType {
    public static final int TYPE_OFFER = 100;
    public static final int TYPE_WALLPAPER = 101;

}
