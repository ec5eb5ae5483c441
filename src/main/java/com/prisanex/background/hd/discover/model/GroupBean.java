/*
 * Plain data holder for a group's titles, description, ordering value, uid, update hint, images
 * and synopsis, all public and mutable.
 */
package com.prisanex.background.hd.discover.model;

import com.prisanex.background.hd.common.bean.BackgroundImage;
import com.prisanex.background.hd.common.bean.Image;

public class GroupBean {
    public String title;
    public String subTitle;
    public String description;
    public int orderBy;
    public String groupUid;
    public String hintUpdateMsg;
    public Image image;
    public BackgroundImage backgroundImage;
    public String synopsis;
}
