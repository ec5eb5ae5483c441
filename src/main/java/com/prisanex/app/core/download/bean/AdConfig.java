package com.prisanex.app.core.download.bean;

/**
 * Ad settings from the remote config: adState 0 turns the search banner off; mode 0 keeps the
 * default spacing of ads in the live lists.
 */
public class AdConfig {
    public int adState;
    public int mode;
}
