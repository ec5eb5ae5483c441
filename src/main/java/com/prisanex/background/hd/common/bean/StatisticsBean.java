/*
 * Serializable counters for an item: comment, play, sub, total, vote and item totals are longs,
 * while play, download, share and digg counts are strings.
 */
package com.prisanex.background.hd.common.bean;

import java.io.Serializable;

public class StatisticsBean implements Serializable {
    public long commentCountLong;
    public long playCountLong;
    public long subCountLong;
    public long totalLong;
    public long voteCountLong;
    public String playCount;

    public String downloadCount;
    public String shareCount;
    public String diggCount;
    public long itemTotalLong;
}
