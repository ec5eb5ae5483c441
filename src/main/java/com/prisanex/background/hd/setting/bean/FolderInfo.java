/*
 * Holds a folder's path, its display name and a count, which defaults to 0.
 */
package com.prisanex.background.hd.setting.bean;

public class FolderInfo {
    public String fPath;
    public String fName;
    public int fTotal;
}
