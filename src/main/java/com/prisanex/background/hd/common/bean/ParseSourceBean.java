/*
 * Mirrors a nested page payload, props to pageProps to itemInfo to itemStruct, where itemStruct
 * gives a description and a video with cover, play address, width, height and duration; request
 * headers and an error message sit at the top level.
 */
package com.prisanex.background.hd.common.bean;

import java.util.HashMap;

/**
 * 源数据的解析Bean
 */
public class ParseSourceBean {
    /**
     * Each level is a separate object that stays null until filled, so a reader must check every
     * step down to video before using it.
     */
    public PropsBean props;
    public HashMap<String, String> httpHeaders;
    public String errMessage;

    public static class PropsBean {
        public PagePropsBean pageProps;

        public static class PagePropsBean {
            public ItemInfoBean itemInfo;

            public static class ItemInfoBean {
                public ItemStructBean itemStruct;

                public static class ItemStructBean {
                    public VideoBean video;
                    public String desc;

                    public static class VideoBean {
                        public String cover;
                        public String playAddr;
                        public int height;
                        public int duration;
                        public int width;
                    }
                }
            }
        }
    }
}
