/*
 * Interstitial settings: an on/off flag, a per-show flag and a float interval time.
 */
package com.prisanex.background.hd.common.bean;

public class InterstitialBean {

    public boolean isOpen;
    public boolean isEachShow;
    public float intervalTime;

}
