/*
 * Maps a network response in which data holds a list of MainItem groups. Each group has a
 * position, an icon, a type name and code, two cursor strings and a list of MaterialBean entries.
 * Each MaterialBean carries display text and images, kind and position strings, price, statistics,
 * tags, ringtone and channel info. It also holds a MaterialContent with images, a download count
 * and a ConfigBean. The string constants name channel positions and element kinds.
 */
package com.prisanex.background.hd._4d.model;

import android.net.Uri;

import com.prisanex.background.hd.common.bean.ChannelInfoBean;
import com.prisanex.background.hd.common.bean.Image;
import com.prisanex.background.hd.common.bean.RingToneBean;
import com.prisanex.background.hd.common.bean.StatisticsBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.common.bean.WallPaperTag;
import com.prisanex.background.hd.common.bean.netbean.BaseNetModel;

import java.util.List;

public class Material extends BaseNetModel {

    /**
     * Channel position identifiers, kept as plain strings.
     */
    public static final String POS_BACKGROUND = "channel_background";
    public static final String POS_SCENE_UNIVERSE = "channel_element_star";
    public static final String POS_SCENE_FRAME = "channel_element_frame";
    public static final String POS_SCENE_NARUTO = "channel_element_naruto";
    public static final String POS_ELEMENT = "channel_element";
    /**
     * Element kind identifiers, also plain strings.
     */
    public static final String MATERIAL_KINE_FRAME = "material_element_kind_frame";
    public static final String MATERIAL_KIND_STAR = "material_element_kind_star";
    public Mainbean data;

    public static class Mainbean {
        public List<MainItem> list;
    }

    public static class MainItem {
        /**
         * Starts at 0 on every new instance.
         */
        public int type = 0;
        public String position;
        public String icon;
        public String typeName;
        public String typeCode;
        public String minCursor;
        public String maxCursor;
        public List<MaterialBean> itemInfos;
    }

    public static class MaterialBean {
        public String uid;
        public String kind;
        public String subPosition;
        public String position;
        public int materialType;
        public String title;
        public String subTitle;
        public String icon;
        public String thumbnail;
        public String pubDate;
        public MaterialContent material;
        public String typeName;
        public String typeCode;
        public ElementKind elementKind;
        public WallPaperPrice price;
        public StatisticsBean statistics;
        public List<WallPaperTag> tags;
        public RingToneBean ringtone;
        public ChannelInfoBean channelInfo;

        /**
         * Both flags start false on each new instance.
         */
        public boolean isSelected = false;

        public boolean isAddMaterialPos = false;
    }

    public static class MaterialContent {
        public Image image;
        public String subTitle;
        public String title;
        public String uid;
        public Image litimg;
        public String downloadCnt;
        public ConfigBean config;

        /**
         * A Uri held next to the Image fields; the two flags below start false.
         */
        public Uri localImage;

        public boolean isLocalData = false;

        public boolean isSelect = false;
    }

    public static class ElementKind {
        public String elementKind;
        public String elementKindName;
    }

    /**
     * Holds a position, a float rate and four int values named l, r, b and t.
     */
    public static class ConfigBean {
        public int position;
        public int l;
        public float rate;
        public int r;
        public int b;
        public int t;
    }
}
