package com.prisanex.background.hd.module.ImageFilter;

import java.util.HashMap;

/** The file-name suffix of a saved picture, by the style id of its filter. */
public final class FilterSuffixes {
    public static final HashMap<Integer, String> suffixes = new HashMap<>();

    static {
        suffixes.put(-1000, "");
        suffixes.put(10001, "_gamma");
        suffixes.put(10002, "_conbri");
        suffixes.put(10003, "_white");
        suffixes.put(10004, "_sincity");
        suffixes.put(10005, "_gaussian");
        suffixes.put(10006, "_spotlight");
        suffixes.put(10007, "_noir");
        suffixes.put(10008, "_mosaic");
        suffixes.put(10009, "_oilpaint");
        suffixes.put(10010, "_nature");
    }

    private FilterSuffixes() {
    }
}
