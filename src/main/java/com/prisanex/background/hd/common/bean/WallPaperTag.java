/*
 * Serializable tag with a code and a display name.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class WallPaperTag implements Serializable {
    public String code;
    public String name;
}
