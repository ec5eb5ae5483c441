package com.ralrilor.videoplayerlib;

public final class R$styleable {
    /**
     * Positions matter, because styleable indices refer to entries in these arrays.
     */
    public static final int[] attrsMulti = {2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130969374, 2130969375, 2130969384, 2130969618};
    public static final int[] attrsSingle = {2130968909};
    public static final int[] attrsSingleAlt = {2130969612};
}
