package com.prisanex.background.hd;

/**
 * View ID constants that are matched against android:id values in the packaged layouts.
 * findViewById with one of these returns null when the inflated layout has no view carrying that
 * ID. The numbers are inlined at compile time into every caller, so they are regenerated together
 * with the resources and never edited one at a time.
 */
public final class R$id {
    /**
     * The 135 entries run consecutively in name order, from 2131297133 to 2131297267, a span of
     * 134. Inserting a name renumbers every later one.
     */
    public static final int mbridge_bottom_finger_bg = 2131297133;
    public static final int mbridge_bottom_icon_iv = 2131297134;
    public static final int mbridge_bottom_item_rl = 2131297135;
    public static final int mbridge_bottom_iv = 2131297136;
    public static final int mbridge_bottom_play_bg = 2131297137;
    public static final int mbridge_bottom_ration = 2131297138;
    public static final int mbridge_bottom_title_tv = 2131297139;
    /**
     * This mbridge_bt_container is 2131297140, while R$layout.mbridge_bt_container is 2131493177.
     * The shared name does not mean a shared value: inflate with the layout constant and look up
     * the view with this one.
     */
    public static final int mbridge_bt_container = 2131297140;
    public static final int mbridge_bt_container_root = 2131297141;
    public static final int mbridge_center_view = 2131297142;
    public static final int mbridge_choice_frl = 2131297143;
    public static final int mbridge_choice_one_countdown_tv = 2131297144;
    /**
     * R$drawable also has this name, with a different value, 2131231235. This field is valid only
     * as a view ID.
     */
    public static final int mbridge_close = 2131297145;
    public static final int mbridge_close_imageview = 2131297146;
    public static final int mbridge_cloud_view = 2131297147;
    public static final int mbridge_cta_layout = 2131297148;
    public static final int mbridge_ec_layout_center = 2131297149;
    public static final int mbridge_ec_layout_top = 2131297150;
    public static final int mbridge_full_animation_content = 2131297151;
    public static final int mbridge_full_animation_player = 2131297152;
    public static final int mbridge_full_iv_close = 2131297153;
    public static final int mbridge_full_pb_loading = 2131297154;
    public static final int mbridge_full_player_parent = 2131297155;
    public static final int mbridge_full_rl_close = 2131297156;
    public static final int mbridge_full_rl_playcontainer = 2131297157;
    public static final int mbridge_full_tv_display_content = 2131297158;
    public static final int mbridge_full_tv_display_description = 2131297159;
    public static final int mbridge_full_tv_display_icon = 2131297160;
    public static final int mbridge_full_tv_display_title = 2131297161;
    public static final int mbridge_full_tv_feeds_star = 2131297162;
    public static final int mbridge_full_tv_install = 2131297163;
    public static final int mbridge_interstitial_iv_close = 2131297164;
    public static final int mbridge_interstitial_pb = 2131297165;
    public static final int mbridge_interstitial_wv = 2131297166;
    public static final int mbridge_iv_adbanner = 2131297167;
    public static final int mbridge_iv_adbanner_bg = 2131297168;
    public static final int mbridge_iv_appicon = 2131297169;
    public static final int mbridge_iv_close = 2131297170;
    public static final int mbridge_iv_flag = 2131297171;
    public static final int mbridge_iv_icon = 2131297172;
    public static final int mbridge_iv_iconbg = 2131297173;
    public static final int mbridge_iv_link = 2131297174;
    public static final int mbridge_iv_logo = 2131297175;
    public static final int mbridge_iv_pause = 2131297176;
    public static final int mbridge_iv_play = 2131297177;
    public static final int mbridge_iv_playend_pic = 2131297178;
    public static final int mbridge_iv_sound = 2131297179;
    public static final int mbridge_iv_sound_animation = 2131297180;
    public static final int mbridge_iv_vastclose = 2131297181;
    public static final int mbridge_iv_vastok = 2131297182;
    /**
     * The mixed case in mbridge_layout_bottomLayout is part of the resource name, and any
     * reference has to spell it exactly as it is.
     */
    public static final int mbridge_layout_bottomLayout = 2131297183;
    public static final int mbridge_left = 2131297184;
    public static final int mbridge_ll_loading = 2131297185;
    public static final int mbridge_ll_playerview_container = 2131297186;
    public static final int mbridge_middle = 2131297187;
    public static final int mbridge_more_offer_fl = 2131297188;
    public static final int mbridge_more_offer_ll_item = 2131297189;
    public static final int mbridge_my_big_img = 2131297190;
    public static final int mbridge_native_ec_controller = 2131297191;
    public static final int mbridge_native_ec_layout = 2131297192;
    public static final int mbridge_native_endcard_feed_btn = 2131297193;
    public static final int mbridge_native_pb = 2131297194;
    public static final int mbridge_native_rl_root = 2131297195;
    public static final int mbridge_nativex_webview_layout = 2131297196;
    public static final int mbridge_nativex_webview_layout_webview = 2131297197;
    public static final int mbridge_playercommon_ll_loading = 2131297198;
    public static final int mbridge_playercommon_ll_sur_container = 2131297199;
    public static final int mbridge_playercommon_rl_root = 2131297200;
    public static final int mbridge_progress = 2131297201;
    public static final int mbridge_reward_choice_one_like_iv = 2131297202;
    public static final int mbridge_reward_click_tv = 2131297203;
    public static final int mbridge_reward_desc_tv = 2131297204;
    public static final int mbridge_reward_end_card_item_iv = 2131297205;
    public static final int mbridge_reward_end_card_item_title_tv = 2131297206;
    public static final int mbridge_reward_end_card_like_tv = 2131297207;
    public static final int mbridge_reward_end_card_list_rlv = 2131297208;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131297209;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131297210;
    public static final int mbridge_reward_icon_riv = 2131297211;
    public static final int mbridge_reward_logo_iv = 2131297212;
    public static final int mbridge_reward_stars_mllv = 2131297213;
    public static final int mbridge_reward_title_tv = 2131297214;
    public static final int mbridge_right = 2131297215;
    public static final int mbridge_rl_content = 2131297216;
    public static final int mbridge_rl_mediaview_root = 2131297217;
    public static final int mbridge_rl_playing_close = 2131297218;
    public static final int mbridge_sound_switch = 2131297219;
    public static final int mbridge_sv_starlevel = 2131297220;
    public static final int mbridge_tag_icon = 2131297221;
    public static final int mbridge_tag_title = 2131297222;
    public static final int mbridge_temp_container = 2131297223;
    public static final int mbridge_textureview = 2131297224;
    public static final int mbridge_title_layout = 2131297225;
    public static final int mbridge_top_control = 2131297226;
    public static final int mbridge_top_finger_bg = 2131297227;
    public static final int mbridge_top_icon_iv = 2131297228;
    public static final int mbridge_top_item_rl = 2131297229;
    public static final int mbridge_top_iv = 2131297230;
    public static final int mbridge_top_play_bg = 2131297231;
    public static final int mbridge_top_ration = 2131297232;
    public static final int mbridge_top_title_tv = 2131297233;
    public static final int mbridge_tv_appdesc = 2131297234;
    public static final int mbridge_tv_apptitle = 2131297235;
    public static final int mbridge_tv_count = 2131297236;
    public static final int mbridge_tv_cta = 2131297237;
    public static final int mbridge_tv_desc = 2131297238;
    public static final int mbridge_tv_install = 2131297239;
    public static final int mbridge_tv_number = 2131297240;
    public static final int mbridge_tv_number_layout = 2131297241;
    public static final int mbridge_tv_title = 2131297242;
    public static final int mbridge_tv_vasttag = 2131297243;
    public static final int mbridge_tv_vasttitle = 2131297244;
    public static final int mbridge_vec_btn = 2131297245;
    public static final int mbridge_vec_iv_close = 2131297246;
    public static final int mbridge_vec_iv_icon = 2131297247;
    public static final int mbridge_vec_tv_desc = 2131297248;
    public static final int mbridge_vec_tv_title = 2131297249;
    /**
     * mbridge_vfpv and mbridge_vfpv_fl are separate IDs, 2131297250 and 2131297251. A lookup with
     * one never finds the view tagged with the other.
     */
    public static final int mbridge_vfpv = 2131297250;
    public static final int mbridge_vfpv_fl = 2131297251;
    /**
     * The alert view's cancel, confirm, content, scroll, line and title views each have their own
     * ID. The block from 2131297252 to 2131297257 is adjacent only because of name sorting.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131297252;
    public static final int mbridge_video_common_alertview_confirm_button = 2131297253;
    public static final int mbridge_video_common_alertview_contentview = 2131297254;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131297255;
    public static final int mbridge_video_common_alertview_line = 2131297256;
    public static final int mbridge_video_common_alertview_titleview = 2131297257;
    public static final int mbridge_video_progress_bar = 2131297258;
    public static final int mbridge_video_templete_container = 2131297259;
    public static final int mbridge_video_templete_progressbar = 2131297260;
    public static final int mbridge_video_templete_videoview = 2131297261;
    public static final int mbridge_video_templete_webview_parent = 2131297262;
    public static final int mbridge_videoview_bg = 2131297263;
    public static final int mbridge_view_cover = 2131297264;
    public static final int mbridge_viewgroup_ctaroot = 2131297265;
    public static final int mbridge_windwv_close = 2131297266;
    public static final int mbridge_windwv_content_rl = 2131297267;
}
