/*
 * Serializable price info: a code string and an int unit price.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class WallPaperPrice implements Serializable {
    public String code;
    public int unitPrice;
}
