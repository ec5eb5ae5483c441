/*
 * Holds a status code string, with two constants naming the not-finished and finished code values.
 */
package com.prisanex.background.hd.discover.model;

public class SerializeStatusBean {
    public static final String DRAMA_NOT_FINISH="item_group_serialize_status_not_finished";
    public static final String DRAMA_FINISH="item_group_serialize_status_finished";

    public String code;
}
