/*
 * Reply with code and message whose data holds a version string and a list of hot search words.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class HotWordsResponse {

    public DataBean data;
    public int code;
    public String msg;


    public static class DataBean {

        public String version;
        public List<String> list;
    }
}
