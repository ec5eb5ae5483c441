/*
 * Data holder for one short video: its video, titles, number name, publish and unlock timestamps,
 * segmentation id and two images.
 */
package com.prisanex.background.hd.discover.model;

import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.Video;

import com.google.gson.annotations.SerializedName;

public class ShortVideoBean {

    public Video video;
    public String title;
    /**
     * Gson reads the JSON key numberName into this field.
     */
    @SerializedName("numberName")
    public String numberName;
    public long pubDateTimestamp;
    public long unlockTimestamp;
    public String segmentationId;
    public String subTitle;
    public Image image;
    public Image litimg;

}
