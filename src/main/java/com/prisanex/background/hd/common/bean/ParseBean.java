/*
 * Result of parsing a media link: a success flag with error text, the title, duration and preview
 * image, a kind string, and a list of formats, each with its own request headers, extension,
 * address, audio bitrate, dimensions and size.
 */
package com.prisanex.background.hd.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * 解析后的Bean数据
 */
public class ParseBean {
    /**
     * 是否分析成功
     */
    public boolean success;

    public String errMessage;

    /**
     * 视频/音频标题
     */
    public String title;
    /**
     * 视频/音频的时长
     */
    public String duration;

    /**
     * 预览图的链接
     */
    public String thumbnail;

    /**
     * 一整个视频/音频文件
     */
    public List<Formats> formats;

    public String kind;

    /**
     * Gson fills httpHeaders from the JSON key http_headers; every other field maps by its own
     * name, and filesize stays a string rather than a number.
     */
    public static class Formats {

        /**
         * 请求头
         */
        @SerializedName("http_headers")
        public HashMap<String, String> httpHeaders;

        /**
         * 输出后缀名
         */
        public String ext;

        /**
         * 视频的地址链接
         */
        public String url;

        /**
         * 音频码率
         */
        public int abr;

        public int height;
        public int width;

        public String filesize;
    }

}
