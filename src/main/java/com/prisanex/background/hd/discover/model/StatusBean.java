package com.prisanex.background.hd.discover.model;

/**
 * Plain public holder for a status code and its name.
 */
public class StatusBean {

    public String code;
    public String name;
}
