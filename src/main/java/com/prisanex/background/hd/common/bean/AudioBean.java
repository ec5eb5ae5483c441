package com.prisanex.background.hd.common.bean;

/**
 * Audio source held by RingToneBean; duration is a long.
 */
public class AudioBean {
    public String url;
    public long duration;
}
