package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

/**
 * Serializable because WallPaperBean, itself Serializable, holds one as channelInfo.
 */
public class ChannelInfoBean implements Serializable {

    /**
     * An ID of the channel
     */
    public String channelUid;

    /**
     * The link of a channel's picture
     */
    public String avatar;

    /**
     * Name of the author/producer
     */
    public String authorName;
}
