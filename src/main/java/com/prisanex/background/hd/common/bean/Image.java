/*
 * Serializable image record with address, pixel width and height, and an RGB color string.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class Image implements Serializable {
    public String url;
    public int width;
    public int height;
    public String rgb;
}
