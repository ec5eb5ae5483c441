package com.prisanex.background.hd;

/**
 * String resource IDs, 16 values from 2131820890 to 2131820905. Text is resolved through
 * Resources, so the words shown follow the device locale, while the ID stays the same.
 */
public final class R$string {
    public static final int mbridge_cm_feedback_btn_text = 2131820890;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131820891;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131820892;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131820893;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131820894;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131820895;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131820896;
    public static final int mbridge_cm_feedback_dialog_title = 2131820897;
    public static final int mbridge_reward_appdesc = 2131820898;
    public static final int mbridge_reward_apptitle = 2131820899;
    public static final int mbridge_reward_clickable_cta_btntext = 2131820900;
    public static final int mbridge_reward_endcard_ad = 2131820901;
    public static final int mbridge_reward_endcard_vast_notice = 2131820902;
    public static final int mbridge_reward_install = 2131820903;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131820904;
    public static final int mbridge_reward_video_view_reward_time_left = 2131820905;
}
