package com.prisanex.background.hd.discover.model;

/**
 * Plain public holder for a kind string and a code string.
 */
public class ItemKindBean {

    public String kind;
    public String code;
}
