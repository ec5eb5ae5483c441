/*
 * Serializable wallpaper content: title, subtitle, download count string, two Image fields litimg
 * and image, and a Video.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class WallPaper implements Serializable {

    public String title;
    public String subTitle;
    public String downloadCnt;
    public Image litimg;
    public Image image;
    public Video video;
}
