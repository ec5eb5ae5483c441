package com.prisanex.background.hd;

/**
 * Theme and style IDs; each must exist in the packaged resources.
 */
public final class R$style {
    public static final int mbridge_common_activity_style = 2131886902;
    public static final int mbridge_reward_theme = 2131886903;
    public static final int mbridge_transparent_common_activity_style = 2131886904;
    public static final int mbridge_transparent_theme = 2131886905;
}
