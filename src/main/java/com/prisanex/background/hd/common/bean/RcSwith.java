/*
 * Holds remote-config switches for ads, the new-user discount and discount pop-ups.
 */
package com.prisanex.background.hd.common.bean;

public class RcSwith {
    public int disCountPopBySubs;
    public boolean isOpenAd;
    public boolean isOpenUserDiscount;
    public boolean disCountPopSubCancel;
    public boolean disCountPopByInApp;

    public boolean disCountPopByAd;

}
