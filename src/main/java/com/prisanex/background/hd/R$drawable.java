package com.prisanex.background.hd;

/**
 * Drawable resource IDs. Each is a static final int, so the compiler inlines the number at each
 * use, and a caller compiled against one value keeps it even if this class later changes. A value
 * must match the packaged resource table, or a lookup returns a different image or fails.
 */
public final class R$drawable {
    /**
     * The 106 entries are numbered in name order with no gaps, 2131231230 for the first through
     * 2131231335 for the last, a span of 105. Adding or removing a name shifts every ID after it.
     */
    public static final int mbridge_banner_close = 2131231230;
    public static final int mbridge_bottom_media_control = 2131231231;
    public static final int mbridge_choice_video_title = 2131231232;
    public static final int mbridge_choice_video_title_en_land = 2131231233;
    public static final int mbridge_choice_video_title_en_por = 2131231234;
    /**
     * mbridge_close here is 2131231235, while R$id.mbridge_close is 2131297145. The same name in
     * different resource classes gives different numbers, so a drawable constant cannot stand in
     * for a view ID.
     */
    public static final int mbridge_close = 2131231235;
    public static final int mbridge_close_background = 2131231236;
    public static final int mbridge_cm_alertview_bg = 2131231237;
    /**
     * The plain, _nor and _pressed names sit side by side, but each has its own ID: 2131231238,
     * 2131231239 and 2131231240.
     */
    public static final int mbridge_cm_alertview_cancel_bg = 2131231238;
    public static final int mbridge_cm_alertview_cancel_bg_nor = 2131231239;
    public static final int mbridge_cm_alertview_cancel_bg_pressed = 2131231240;
    public static final int mbridge_cm_alertview_confirm_bg = 2131231241;
    public static final int mbridge_cm_alertview_confirm_bg_nor = 2131231242;
    public static final int mbridge_cm_alertview_confirm_bg_pressed = 2131231243;
    public static final int mbridge_cm_backward = 2131231244;
    public static final int mbridge_cm_backward_disabled = 2131231245;
    public static final int mbridge_cm_backward_nor = 2131231246;
    public static final int mbridge_cm_backward_selected = 2131231247;
    public static final int mbridge_cm_circle_50black = 2131231248;
    public static final int mbridge_cm_end_animation = 2131231249;
    public static final int mbridge_cm_exits = 2131231250;
    public static final int mbridge_cm_exits_nor = 2131231251;
    public static final int mbridge_cm_exits_selected = 2131231252;
    public static final int mbridge_cm_feedback_btn_bg = 2131231253;
    public static final int mbridge_cm_feedback_choice_btn_bg = 2131231254;
    public static final int mbridge_cm_feedback_choice_btn_bg_nor = 2131231255;
    public static final int mbridge_cm_feedback_choice_btn_bg_pressed = 2131231256;
    public static final int mbridge_cm_feedback_dialog_view_bg = 2131231257;
    public static final int mbridge_cm_feedback_dialog_view_btn_bg = 2131231258;
    public static final int mbridge_cm_forward = 2131231259;
    public static final int mbridge_cm_forward_disabled = 2131231260;
    public static final int mbridge_cm_forward_nor = 2131231261;
    public static final int mbridge_cm_forward_selected = 2131231262;
    public static final int mbridge_cm_head = 2131231263;
    public static final int mbridge_cm_highlight = 2131231264;
    public static final int mbridge_cm_progress = 2131231265;
    public static final int mbridge_cm_progress_drawable = 2131231266;
    public static final int mbridge_cm_progress_icon = 2131231267;
    public static final int mbridge_cm_refresh = 2131231268;
    public static final int mbridge_cm_refresh_nor = 2131231269;
    public static final int mbridge_cm_refresh_selected = 2131231270;
    public static final int mbridge_cm_tail = 2131231271;
    public static final int mbridge_demo_star_nor = 2131231272;
    public static final int mbridge_demo_star_sel = 2131231273;
    public static final int mbridge_download_message_dialog_star_sel = 2131231274;
    public static final int mbridge_download_message_dilaog_star_nor = 2131231275;
    public static final int mbridge_finger_media_control = 2131231276;
    public static final int mbridge_icon_play_bg = 2131231277;
    public static final int mbridge_interstitial_close = 2131231278;
    public static final int mbridge_interstitial_over = 2131231279;
    public static final int mbridge_loading_bg = 2131231280;
    public static final int mbridge_native_bg_loading_camera = 2131231281;
    public static final int mbridge_nativex_close = 2131231282;
    public static final int mbridge_nativex_cta_land_nor = 2131231283;
    public static final int mbridge_nativex_cta_land_pre = 2131231284;
    public static final int mbridge_nativex_cta_por_nor = 2131231285;
    public static final int mbridge_nativex_cta_por_pre = 2131231286;
    public static final int mbridge_nativex_full_land_close = 2131231287;
    public static final int mbridge_nativex_full_protial_close = 2131231288;
    public static final int mbridge_nativex_fullview_background = 2131231289;
    public static final int mbridge_nativex_pause = 2131231290;
    public static final int mbridge_nativex_play = 2131231291;
    public static final int mbridge_nativex_play_bg = 2131231292;
    public static final int mbridge_nativex_play_progress = 2131231293;
    /**
     * The eight sound names are numbered 1 to 8, and their IDs also rise by one, from 2131231294
     * to 2131231301. Any code that computes one of these IDs by offset depends on this generated
     * order staying unchanged.
     */
    public static final int mbridge_nativex_sound1 = 2131231294;
    public static final int mbridge_nativex_sound2 = 2131231295;
    public static final int mbridge_nativex_sound3 = 2131231296;
    public static final int mbridge_nativex_sound4 = 2131231297;
    public static final int mbridge_nativex_sound5 = 2131231298;
    public static final int mbridge_nativex_sound6 = 2131231299;
    public static final int mbridge_nativex_sound7 = 2131231300;
    public static final int mbridge_nativex_sound8 = 2131231301;
    public static final int mbridge_nativex_sound_animation = 2131231302;
    public static final int mbridge_nativex_sound_bg = 2131231303;
    public static final int mbridge_nativex_sound_close = 2131231304;
    public static final int mbridge_nativex_sound_open = 2131231305;
    public static final int mbridge_reward_activity_ad_end_land_des_rl_hot = 2131231306;
    public static final int mbridge_reward_close = 2131231307;
    public static final int mbridge_reward_close_ec = 2131231308;
    public static final int mbridge_reward_end_close_shape_oval = 2131231309;
    public static final int mbridge_reward_end_land_shape = 2131231310;
    public static final int mbridge_reward_end_pager_logo = 2131231311;
    public static final int mbridge_reward_end_shape_oval = 2131231312;
    public static final int mbridge_reward_flag_cn = 2131231313;
    public static final int mbridge_reward_flag_en = 2131231314;
    public static final int mbridge_reward_notice = 2131231315;
    public static final int mbridge_reward_shape_choice = 2131231316;
    public static final int mbridge_reward_shape_choice_rl = 2131231317;
    public static final int mbridge_reward_shape_end_pager = 2131231318;
    public static final int mbridge_reward_shape_mf_selector = 2131231319;
    public static final int mbridge_reward_shape_mof_like_normal = 2131231320;
    public static final int mbridge_reward_shape_mof_like_pressed = 2131231321;
    public static final int mbridge_reward_shape_progress = 2131231322;
    public static final int mbridge_reward_shape_videoend_buttonbg = 2131231323;
    public static final int mbridge_reward_sound_close = 2131231324;
    public static final int mbridge_reward_sound_open = 2131231325;
    public static final int mbridge_reward_user = 2131231326;
    public static final int mbridge_reward_vast_end_close = 2131231327;
    public static final int mbridge_reward_vast_end_ok = 2131231328;
    public static final int mbridge_reward_video_progressbar_bg = 2131231329;
    public static final int mbridge_reward_video_time_count_num_bg = 2131231330;
    public static final int mbridge_shape_btn = 2131231331;
    public static final int mbridge_shape_line = 2131231332;
    public static final int mbridge_video_common_full_star = 2131231333;
    public static final int mbridge_video_common_full_while_star = 2131231334;
    public static final int mbridge_video_common_half_star = 2131231335;
}
