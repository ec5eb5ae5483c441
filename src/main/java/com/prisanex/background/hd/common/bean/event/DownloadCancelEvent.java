/*
 * Holds a url and path pair in public mutable fields, both null until a caller assigns them.
 */
package com.prisanex.background.hd.common.bean.event;

public class DownloadCancelEvent {

    public String url;
    public String path;

    public DownloadCancelEvent() {

    }
}
