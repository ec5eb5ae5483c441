/*
 * Holds a list of works, each with a public flag, a like count kept as a string, a thumbnail and
 * an id.
 */
package com.prisanex.background.hd.setting.bean;

import java.util.List;

public class WorksBean {

    public List<WorkInfo> list;

    public static class WorkInfo {
        public boolean isPublic;
        public String likeNum;
        public String thumbnail;
        public String uid;
    }
}
