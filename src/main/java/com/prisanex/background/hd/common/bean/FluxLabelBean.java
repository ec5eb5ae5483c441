/*
 * Holds four string labels named live, wallpaper4d, recommend and material.
 */
package com.prisanex.background.hd.common.bean;

public class FluxLabelBean {
    public String live;
    public String wallpaper4d;
    public String recommend;
    public String material;
}
