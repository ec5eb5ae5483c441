package com.prisanex.background.hd;

/**
 * Generated colour resource IDs, one field per name. Each int is a compile-time constant, so javac
 * copies it into every class that reads it, and changing a value here leaves already-compiled
 * callers holding the old number.
 */
public final class R$color {
    /**
     * Values are consecutive in name order: 48 entries from 2131099909 to 2131099956, a span of
     * 47. Inserting or renaming an entry shifts every later value, so the class has to be
     * regenerated with the resource table rather than edited by hand.
     */
    public static final int mbridge_black_alpha_50 = 2131099909;
    public static final int mbridge_cm_feedback_dialog_chice_bg_pressed = 2131099910;
    public static final int mbridge_cm_feedback_rb_text_color_color_list = 2131099911;
    public static final int mbridge_color_999999 = 2131099912;
    public static final int mbridge_color_cc000000 = 2131099913;
    public static final int mbridge_common_white = 2131099914;
    public static final int mbridge_cpb_blue = 2131099915;
    public static final int mbridge_cpb_blue_dark = 2131099916;
    public static final int mbridge_cpb_green = 2131099917;
    public static final int mbridge_cpb_green_dark = 2131099918;
    public static final int mbridge_cpb_grey = 2131099919;
    public static final int mbridge_cpb_red = 2131099920;
    public static final int mbridge_cpb_red_dark = 2131099921;
    public static final int mbridge_cpb_white = 2131099922;
    public static final int mbridge_interstitial_black = 2131099923;
    public static final int mbridge_interstitial_white = 2131099924;
    public static final int mbridge_more_offer_list_bg = 2131099925;
    public static final int mbridge_nativex_cta_txt_nor = 2131099926;
    public static final int mbridge_nativex_cta_txt_pre = 2131099927;
    public static final int mbridge_nativex_land_cta_bg_nor = 2131099928;
    public static final int mbridge_nativex_por_cta_bg_nor = 2131099929;
    public static final int mbridge_nativex_por_cta_bg_pre = 2131099930;
    public static final int mbridge_nativex_sound_bg = 2131099931;
    public static final int mbridge_reward_black = 2131099932;
    public static final int mbridge_reward_cta_bg = 2131099933;
    public static final int mbridge_reward_desc_textcolor = 2131099934;
    public static final int mbridge_reward_endcard_hor_bg = 2131099935;
    public static final int mbridge_reward_endcard_land_bg = 2131099936;
    public static final int mbridge_reward_endcard_line_bg = 2131099937;
    public static final int mbridge_reward_endcard_vast_bg = 2131099938;
    public static final int mbridge_reward_kiloo_background = 2131099939;
    public static final int mbridge_reward_layer_text_bg = 2131099940;
    public static final int mbridge_reward_minicard_bg = 2131099941;
    /**
     * The names ending in transparent, transparent1 and transparent2 are three distinct IDs:
     * 2131099942, 2131099943 and 2131099944.
     */
    public static final int mbridge_reward_six_black_transparent = 2131099942;
    public static final int mbridge_reward_six_black_transparent1 = 2131099943;
    public static final int mbridge_reward_six_black_transparent2 = 2131099944;
    public static final int mbridge_reward_title_textcolor = 2131099945;
    public static final int mbridge_reward_white = 2131099946;
    public static final int mbridge_video_common_alertview_bg = 2131099947;
    public static final int mbridge_video_common_alertview_cancel_button_bg_default = 2131099948;
    public static final int mbridge_video_common_alertview_cancel_button_bg_pressed = 2131099949;
    public static final int mbridge_video_common_alertview_cancel_button_textcolor = 2131099950;
    public static final int mbridge_video_common_alertview_confirm_button_bg_default = 2131099951;
    public static final int mbridge_video_common_alertview_confirm_button_bg_pressed = 2131099952;
    public static final int mbridge_video_common_alertview_confirm_button_textcolor = 2131099953;
    public static final int mbridge_video_common_alertview_content_textcolor = 2131099954;
    public static final int mbridge_video_common_alertview_feedback_rb_bg = 2131099955;
    public static final int mbridge_video_common_alertview_title_textcolor = 2131099956;
}
