/*
 * Shared list entry for wallpapers and related content, used by search results, feed sections and
 * banners. It is a TopicListType reporting TYPE_WALLPAPER and a MultiItemEntity whose item type
 * comes from itemType, so adapters can choose a row layout from it. It also holds local state
 * (database id, path, download info, flags), paging cursors, nested entries and short video status
 * objects.
 */
package com.prisanex.background.hd.common.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prisanex.background.hd._4d.model.Wallpaper4DWorks;
import com.prisanex.background.hd.discover.model.GroupBean;
import com.prisanex.background.hd.discover.model.ItemKindBean;
import com.prisanex.background.hd.discover.model.SerializeStatusBean;
import com.prisanex.background.hd.discover.model.ShortVideoBean;
import com.prisanex.background.hd.discover.model.StatusBean;
import com.prisanex.background.hd.discover.model.VideoStatusBean;

import app.data.bean.PaperDownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallPaperBean extends TopicListType implements Serializable, MultiItemEntity {
    public boolean isPersonalized;//是否搜索个性化专辑

    public String personalizedUid;//搜索个性化专辑的id

    public ArrayList<WallPaper> wallpaperList;

    public boolean hasHistory;
    public boolean isVote;
    public boolean isCollection;//是否是自己收藏的
    public boolean isPurchase;
    public Long localDBId;
    public String path;//本地文件可能会用到的path；
    public PaperDownloadInfo downloadInfo; //与下载相关的信息
    public WallPaper dynamicWallpaper;

    public WallPaperPrice price;//价格基本信息

    public String minCursor;
    public String maxCursor;

    public String title;
    public String remoteUid;//用来收藏的uid 也是作品的uid
    public String subTitle;
    public String icon;
    public WallPaper wallpaper;
    public Wallpaper4DWorks.Wallpaper4DContent wallpaper4D;// 4D数据
    public String kind;

    public long addedTime;
    public String uid;

    /**
     * Entries of this same type, so one entry can hold a sub-list of entries.
     */
    public ArrayList<WallPaperBean> itemInfos;
    public RingToneBean ringtone;

    public StatisticsBean statistics;

    public String typeCode;
    public String typeName;
    public String pubDate;
    public String thumbnail;//视频封面图或音频封面图
    public String videoUrl;// 视频源url或音频源Url
    public ShortVideoBean shortVideo;

    public StatusBean dubbingStatus;//短视频配音的状态
    public StatusBean captionStatus;//短视频字幕状态
    public ItemKindBean itemKind;
    public int status;
    public VideoStatusBean unlockStatus;//短视频首次解锁进度状态
    public VideoStatusBean publishStatus;//短视频发布到探索的状态
    public List<WallPaperTag> tags;
    public int itemType;
    public String subPosition;
    public ShortVideoCategoryBean category;
    public List<ShortVideoCategoryBean> categories;
    public List<ShortVideoBean> shortVideoList;
    public ChannelInfoBean channelInfo;
    public List<GroupBean> groupList;
    public GroupBean group;
    public long createTime;

    public WallPaperBean() {

    }

    /**
     * Returns itemType, which stays 0 unless set; this is separate from getType, which returns
     * 101.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getType() {
        return TYPE_WALLPAPER;
    }

    /**
     * Private and filled on demand, so getSerializeStatus never returns null.
     */
    private SerializeStatusBean serializeStatus;

    /**
     * The first call on a bean with no status creates one with code
     * item_group_serialize_status_not_finished and keeps it, so later calls return that same
     * object.
     */
    public SerializeStatusBean getSerializeStatus() {
        if (serializeStatus == null) {
            serializeStatus = new SerializeStatusBean();
            serializeStatus.code = "item_group_serialize_status_not_finished";
        }
        return serializeStatus;
    }

    /**
     * Returns remoteUid unless TextUtils.isEmpty finds it null or empty, else uid; for example
     * remoteUid null and uid "a1" gives "a1", and uid may itself be null.
     */
    public String getUid() {
        if (TextUtils.isEmpty(remoteUid)) {
            return uid;
        }
        return remoteUid;
    }
}
