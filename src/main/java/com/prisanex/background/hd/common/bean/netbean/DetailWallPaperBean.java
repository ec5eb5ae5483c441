/*
 * Models a response whose data holds a list of Detail entries, each holding one WallPaperBean item
 * and a list of WallPaperBean itemInfos, beside the inherited code and msg.
 */
package com.prisanex.background.hd.common.bean.netbean;

import com.prisanex.background.hd.common.bean.WallPaperBean;

import java.util.List;

public class DetailWallPaperBean extends BaseNetModel {

    public DetailData data;

    public static class DetailData{
        public List<Detail> list;
    }

    public static class Detail {
        public List<WallPaperBean> itemInfos;
        public WallPaperBean item;
    }
}
