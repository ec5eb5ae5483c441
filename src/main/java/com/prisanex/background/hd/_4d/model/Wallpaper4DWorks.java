/*
 * Groups content models for a layered wallpaper. Wallpaper4DContent pairs display images and texts
 * with a Wallpaper4DModel config, a map from string keys to PictureBean entries (url, rgb, width,
 * height) and a base URL.
 */
package com.prisanex.background.hd._4d.model;

import com.prisanex.background.hd.common.bean.Image;

import java.util.Map;

public class Wallpaper4DWorks {

    public static class Wallpaper4DContent {
        public Image image;
        public String subTitle;
        public String title;
        public Image litimg;
        public String downloadCnt;
        public Wallpaper4DModel config;
        public Map<String, PictureBean> layerImages;
        public String baseUrl;
    }


    public static class PictureBean {
        public String url;
        public String rgb;
        public int width;
        public int height;
    }
}
