/*
 * Search reply with string code and message; data holds a version and result groups, each with
 * paging cursors, type code and name, position, remaining time, total and wallpaper entries.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class SearchResultResponse {

    public Data data;
    public String code;
    public String msg;


    public class Data {

        public String version;
        public List<Result> list;
    }
    public class Result {

        public String minCursor;
        public String remainingTime;
        public String maxCursor;
        public String typeCode;
        public String typeName;
        public String postion;
        public String total;
        public List<WallPaperBean> itemInfos;
    }
}
