package com.prisanex.background.hd;

/**
 * Attribute ID arrays passed to obtainStyledAttributes. The returned TypedArray is indexed by each
 * attribute's position in the array that was passed in.
 */
public final class R$styleable {
    /**
     * Every array keeps its IDs in ascending order. Reordering an array would shift each index
     * that callers read by.
     */
    public static final int[] generalAttrIds = new int[] {2130968661, 2130968662, 2130968884, 2130969050, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969064, 2130969388, 2130969573, 2130969575, 2130969577, 2130969578};
    public static final int[] pairAttrIds = new int[] {2130969190, 2130969373};
    public static final int[] singleAttrIdC = new int[] {2130969187};
    public static final int[] singleAttrIdD = new int[] {2130969606};
    public static final int[] duoAttrIdsE = new int[] {2130968679, 2130969330};
    public static final int[] tripleAttrIdsF = new int[] {2130968680, 2130969338, 2130969339};
    public static final int[] singleAttrIdG = new int[] {2130969188};
    public static final int[] singleAttrIdH = new int[] {2130969189};
    public static final int[] singleAttrIdI = new int[] {2130968644};
    public static final int[] extendedAttrIdsJ = new int[] {2130968702, 2130968703, 2130968704, 2130969194, 2130969195, 2130969196, 2130969197, 2130969397, 2130969398, 2130969399, 2130969400};
    public static final int[] octetAttrIdsK = new int[] {2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635};
}
