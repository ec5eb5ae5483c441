package com.prisanex.background.hd;

/**
 * Layout resource IDs used for inflation. Each value is inlined at compile time into its callers.
 */
public final class R$layout {
    /**
     * There are 36 consecutive values, from 2131493177 to 2131493212, in name order.
     */
    public static final int mbridge_bt_container = 2131493177;
    public static final int mbridge_close_imageview_layout = 2131493178;
    public static final int mbridge_cm_alertview = 2131493179;
    public static final int mbridge_cm_feedbackview = 2131493180;
    public static final int mbridge_interstitial_activity = 2131493181;
    public static final int mbridge_loading_dialog = 2131493182;
    public static final int mbridge_loading_view = 2131493183;
    public static final int mbridge_more_offer_activity = 2131493184;
    public static final int mbridge_nativex_fullbasescreen = 2131493185;
    public static final int mbridge_nativex_fullscreen_top = 2131493186;
    public static final int mbridge_nativex_mbmediaview = 2131493187;
    public static final int mbridge_nativex_playerview = 2131493188;
    public static final int mbridge_playercommon_player_view = 2131493189;
    public static final int mbridge_reward_activity_video_templete = 2131493190;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131493191;
    public static final int mbridge_reward_clickable_cta = 2131493192;
    /**
     * The landscape, portrait and _v7 variants are distinct layouts with distinct IDs. No resource
     * qualifier ties these names together, so the caller chooses which one to inflate.
     */
    public static final int mbridge_reward_end_card_layout_landscape = 2131493193;
    public static final int mbridge_reward_end_card_layout_landscape_v7 = 2131493194;
    public static final int mbridge_reward_end_card_layout_portrait = 2131493195;
    public static final int mbridge_reward_end_card_layout_portrait_v7 = 2131493196;
    public static final int mbridge_reward_end_card_more_offer_item = 2131493197;
    public static final int mbridge_reward_endcard_h5 = 2131493198;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131493199;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131493200;
    public static final int mbridge_reward_endcard_native_hor = 2131493201;
    public static final int mbridge_reward_endcard_native_land = 2131493202;
    public static final int mbridge_reward_endcard_vast = 2131493203;
    public static final int mbridge_reward_layer_floor = 2131493204;
    public static final int mbridge_reward_layer_floor_302 = 2131493205;
    public static final int mbridge_reward_layer_floor_802 = 2131493206;
    public static final int mbridge_reward_layer_floor_bottom = 2131493207;
    public static final int mbridge_reward_videoend_cover = 2131493208;
    public static final int mbridge_reward_videoview_item = 2131493209;
    public static final int mbridge_reward_view_tag_item = 2131493210;
    public static final int mbridge_same_choice_one_layout_landscape = 2131493211;
    public static final int mbridge_same_choice_one_layout_portrait = 2131493212;
}
