/*
 * Contract for list entries that report an int type so mixed lists can tell them apart.
 */
package com.prisanex.background.hd.common.bean;

public interface ListType {
    int getType();

}
