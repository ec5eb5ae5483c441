package com.prisanex.background.hd;

/**
 * Values run one apart in name order, 2130772013 to 2130772015.
 */
public final class R$anim {
    public static final int mbridge_anim_scale = 2130772013;
    public static final int mbridge_reward_activity_open = 2130772014;
    public static final int mbridge_reward_activity_stay = 2130772015;
}
