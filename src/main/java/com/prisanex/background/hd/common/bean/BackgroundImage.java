/*
 * Plain holder for a single background image address string.
 */
package com.prisanex.background.hd.common.bean;

public class BackgroundImage {
    public String url;
}
