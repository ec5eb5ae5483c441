package com.prisanex.background.hd.common.bean;

import android.net.Uri;

import java.io.Serializable;

public class Video implements Serializable {

    public String url;
    public int width;
    public int height;
    public int duration;    /** Video时长 */
    public int voice;
    /**
     * A float ratio; this class does not derive it from width and height.
     */
    public float videoRatio;
    public int size;
    public transient Uri localUri;//local video; Uri is not Serializable, so a serialized copy has none
}
