/*
 * Purchase option with a point count, a display price string, a suggested type, a discount value
 * and a product id.
 */
package com.prisanex.background.hd.common.bean;

public class PriceBean {
    public long pointCount;
    public int disCountOff;
    public String price;
    public int suggestedType;
    public String skuId;

    /**
     * Argument order differs from field order: price comes before suggestedType, then disCountOff,
     * then skuId, so swapped ints compile silently.
     */
    public PriceBean(long pointCount, String price, int suggestedType, int disCountOff, String skuId) {
        this.pointCount = pointCount;
        this.price = price;
        this.suggestedType = suggestedType;
        this.disCountOff = disCountOff;
        this.skuId = skuId;
    }
}
