package com.prisanex.background.hd;

/**
 * Dimension IDs, eleven consecutive values from 2131165811 to 2131165821. As compile-time int
 * constants they are inlined into callers, so they must stay in step with the packaged resources.
 */
public final class R$dimen {
    public static final int mbridge_video_common_alertview_bg_padding = 2131165811;
    public static final int mbridge_video_common_alertview_button_height = 2131165812;
    public static final int mbridge_video_common_alertview_button_margintop = 2131165813;
    public static final int mbridge_video_common_alertview_button_radius = 2131165814;
    public static final int mbridge_video_common_alertview_button_textsize = 2131165815;
    public static final int mbridge_video_common_alertview_button_width = 2131165816;
    public static final int mbridge_video_common_alertview_content_margintop = 2131165817;
    public static final int mbridge_video_common_alertview_content_size = 2131165818;
    public static final int mbridge_video_common_alertview_contentview_maxwidth = 2131165819;
    public static final int mbridge_video_common_alertview_contentview_minwidth = 2131165820;
    public static final int mbridge_video_common_alertview_title_size = 2131165821;
}
