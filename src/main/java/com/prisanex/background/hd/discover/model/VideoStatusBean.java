package com.prisanex.background.hd.discover.model;

/**
 * Holds a status code and name, with constants for the true and false values of a short video's
 * publish status and unlock status.
 */
public class VideoStatusBean {
    public static final String SHORT_VIDEO_PUBLISH_STATUS_TRUE="short_video_publish_status_true";
    public static final String SHORT_VIDEO_PUBLISH_STATUS_FALSE="short_video_publish_status_false";
    public static final String SHORT_VIDEO_UNLOCK_STATUS_TRUE="short_video_unlock_status_true";
    public static final String SHORT_VIDEO_UNLOCK_STATUS_FALSE="short_video_unlock_status_false";

    public String code;
    public String name;
}
