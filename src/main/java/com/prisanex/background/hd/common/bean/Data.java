/*
 * Pairs a data identifier with a coin count, both public fields.
 */
package com.prisanex.background.hd.common.bean;

public class Data {
    public String dataId;
    public int coins;
}
