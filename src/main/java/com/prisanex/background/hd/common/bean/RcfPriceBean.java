/*
 * Holds a list of PriceBean entries in one public field.
 */
package com.prisanex.background.hd.common.bean;

import java.util.List;

public class RcfPriceBean {
    public List<PriceBean> priceList;
}
