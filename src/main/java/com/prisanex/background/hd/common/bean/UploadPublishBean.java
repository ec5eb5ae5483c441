/*
 * Fields sent to publish a work: type, ids, language, region, version and status, plus batches
 * that each carry a 4D config, an item id list, kind, version code and one data entry with item
 * id, title, url and version code.
 */
package com.prisanex.background.hd.common.bean;

import com.prisanex.background.hd._4d.model.Wallpaper4DModel;

import java.util.List;

/**
 * description ：发布需要的字段
 */

public class UploadPublishBean {
    public String wallPaperType;// 作品类型
    public String wuid;
    public String appId;
    public String languageCode;  //语言码
    public String regionCode;   //国家码
    public String version;   //版本
    public int status;      //状态
    public List<BatchBean> batch;   //批次

    public static class BatchBean {
        public Wallpaper4DModel config;
        public List<String> itemIdList;
        public String kind;
        public String versionCode;
        public DataBean data;

        public static class DataBean {
            public String itemId;
            public String title;
            public String url;
            public String versionCode;
        }
    }
}
