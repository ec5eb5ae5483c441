/*
 * Reply with code and message whose data gives an IP address and its region code.
 */
package com.prisanex.background.hd.common.bean;

public class IpBean {

    public String msg;
    public DataBean data;
    public int code;

    public static class DataBean {
        /**
         * 国家代码
         */
        public String regionCode;
        public String ip;
    }
}
