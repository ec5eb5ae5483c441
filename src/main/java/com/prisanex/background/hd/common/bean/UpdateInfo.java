/*
 * Update check reply; data tells whether an update exists, its version code and name, whether it
 * is forced or reminded, the download url, release notes, size and md5.
 */
package com.prisanex.background.hd.common.bean;

public class UpdateInfo {

    public String msg;
    public DataBean data;
    public int code;


    public static class DataBean {

        public boolean hasUpdate;
        public long versionCode;
        public String versionName;
        public boolean force;
        public String url;
        public boolean remind;
        public String releaseNode;
        public long size;
        public String md5;
    }
}
