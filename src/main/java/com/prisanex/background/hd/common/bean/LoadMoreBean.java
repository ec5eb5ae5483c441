/*
 * Empty class with no fields; an instance carries nothing but its class.
 */
package com.prisanex.background.hd.common.bean;

public class LoadMoreBean {
}
