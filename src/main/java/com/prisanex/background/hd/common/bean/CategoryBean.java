/*
 * Final wrapper holding the list of main feed sections, each a MainItem.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public final class CategoryBean {
    public List<MainItem> mainItems;
}
