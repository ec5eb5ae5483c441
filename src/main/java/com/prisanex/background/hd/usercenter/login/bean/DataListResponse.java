/*
 * Response model for a paged data list. Its data holds paging info, a summary object and a list of
 * items, each carrying its wallpaper detail along with timestamps, status, type and sync id.
 */
package com.prisanex.background.hd.usercenter.login.bean;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListResponse extends BaseNetModel {

    public DataBean data;

    public static class DataBean {

        public pageInfoBean pageInfo;
        public objectBean object;
        public List<ListBean> list;
    }

    public static class ListBean {

        public String dataType;
        public long createTime;
        /**
         * The JSON key read here is wuid, not uid; removing this annotation would leave the field
         * empty.
         */
        @SerializedName("wuid")
        public String uid;
        public String dataId;
        public WallPaperBean detail;
        public int wallPaperType;
        public long updateTime;
        public long syncId;
        public int status;
    }

    /**
     * The class names start with a lowercase letter. The field names pageInfo and object, not
     * these class names, are what match the JSON keys.
     */
    public static class pageInfoBean {

        public int totalSize;
        public String flagId;
        public int size;
    }

    public static class objectBean {

        public String dataType;
        public String uid;
        public long syncId;
    }
}
