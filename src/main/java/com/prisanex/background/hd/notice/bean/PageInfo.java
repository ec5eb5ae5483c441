/*
 * Paging cursor returned by the server; a pageToken of "end" marks the last page.
 */
package com.prisanex.background.hd.notice.bean;

public class PageInfo {
    public String pageToken;
    public int totalSize;
    public int size;
    public int offset;
}
