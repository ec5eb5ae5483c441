/*
 * Defines an empty class with no state, so an instance carries nothing beyond its type.
 */
package com.prisanex.background.hd.common.bean.event;

/**
 * 描述：只选择一个
 */
public class DetailCheckOne {

    public DetailCheckOne() {

    }
}
