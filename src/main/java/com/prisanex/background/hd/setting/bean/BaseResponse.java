/*
 * Holds a response code, a message and optional base data with a root path.
 */
package com.prisanex.background.hd.setting.bean;

public class BaseResponse {
    /**
     * Not final, so it holds 0 until some code assigns it.
     */
    public static int SUCCESS;
    public int code;
    public String msg;
    public BaseData baseData;

    public static class BaseData{
        public String rootPath;
    }
}
