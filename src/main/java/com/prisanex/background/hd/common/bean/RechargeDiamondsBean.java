/*
 * Reply with code and message plus a string data, a timestamp and a sign string.
 */
package com.prisanex.background.hd.common.bean;

public class RechargeDiamondsBean {

    public int code;
    public String msg;
    public String data;
    public long timestamp;
    public String sign;
}
