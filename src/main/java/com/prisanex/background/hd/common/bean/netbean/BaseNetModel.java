/*
 * Holds the code and msg fields that the response models in this package extend.
 */
package com.prisanex.background.hd.common.bean.netbean;

/**
 * 功能: 所有网络请求Model都继承这个
 */

public class BaseNetModel {
    public int code;
    public String msg;
}
