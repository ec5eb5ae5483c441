package com.prisanex.background.hd.common.bean;

/**
 * Plain data holder; every field is a String with no default and no checks, so any of them may be
 * null.
 */
public class AnimeEpisodeBean {

    /**
     * The ID of an episode
     */
    public String episodeUid;

    /**
     * The kind of a sub-object
     */
    public String kind;

    /**
     * The name of an episode for showing on UI.
     */
    public String numberName;

    /**
     * A text belongs to an episode
     */
    public String title;

    /**
     * The subtitle of an episode
     */
    public String subTitle;

    /**
     * The external ID for it
     */
    public String segmentationId;

    /**
     * The URI of a thumbnail for an episode
     */
    public String thumbnailUrl;

    /**
     * The RGB color of a thumbnail
     */
    public String rgb;

}
