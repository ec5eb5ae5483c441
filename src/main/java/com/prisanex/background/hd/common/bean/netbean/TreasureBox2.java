package com.prisanex.background.hd.common.bean.netbean;

import java.util.List;

/**
 * A treasure-box response in its second form: data.list[].itemInfos[] with a wallpaper, its price
 * and tags (read by WallpaperUtils.buildBeanFromTreasureBox).
 */
public class TreasureBox2 extends BaseNetModel {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
    }

    public static class ListBean {
        public List<ItemInfosBean> itemInfos;
    }

    public static class ItemInfosBean {
        public String uid;
        public String kind;
        public String title;
        public WallpaperBean wallpaper;
        public PriceBean price;
        public List<TagBean> tags;
    }

    public static class WallpaperBean {
        public String title;
        public String subTitle;
        public String downloadCnt;
        public ImageBean image;
    }

    public static class ImageBean {
        public String url;
        public int height;
        public int width;
        public String rgb;
    }

    public static class PriceBean {
        public String code;
        public int unitPrice;
    }

    public static class TagBean {
        public String code;
        public String name;
    }
}
