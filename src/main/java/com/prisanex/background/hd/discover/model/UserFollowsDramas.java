/*
 * Network response model, extending BaseNetModel, whose data holds a list of WallPaperBean items
 * plus page info made of a flagId, a total size and a page size.
 */
package com.prisanex.background.hd.discover.model;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class UserFollowsDramas extends BaseNetModel  {
    public DataBean data;

    public static class DataBean {
        public PageInfoBean pageInfo;
        public List<WallPaperBean> list;

    }

    public static class PageInfoBean {
        public String flagId;
        public int totalSize;
        public int size;
    }
}
