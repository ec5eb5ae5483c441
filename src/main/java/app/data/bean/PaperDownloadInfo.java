package app.data.bean;

/** A downloaded (or downloading) video or file; one row of PAPER_DOWNLOAD_INFO. */
public class PaperDownloadInfo {
    public Long id;
    public long createTime;
    public long updateTime;
    public long finishTime;
    public String path;
    public String uriStr;
    public long totalSize;
    public long currentSize;
    public int status;
    public int progress;
    public long speed;
    public long remainingTime;
    public String pageUrl;
    public String localThumbnail;
    public String extension;
    public boolean isPlayed;
    public boolean isM3u8;
    public int totalTsCnt;
    public int currentTsCnt;
    public int failedTsIndex;
    public String ts0Name;
    public boolean isEncrypted;
    public String gid;
    public boolean addNewDownloadTask;
    public int failedCnt;
    public String url;
    public String title;
    public String mime;
    public String thumbnail;
    public long expire;
    public String duration;
    public String channelId;
    public String description;
    public String downloadCnt;
    public String pubDate;
    public String masterId;
    public String channel;
    public String channelIcon;
    public String resolution;
    public boolean isVideo;
    public int parseType;
    public int resourceType;
    public String userId;
    public String dataId;
    public String syncId;
    public boolean extractedAudio;
    public String audioPath;
    public int hasAudioState;

    // Not stored: what the screens carry along with a download.
    public Long localId;
    public String key;
    public String name;
    public String uid;
    public String kind;
    public String subTitle;
    public String rgb;
    public String coverUrl;
    public String source;
    public String sourceUrl;
    public int sourceType;
    public String personalizedUid;
    public int width;
    public int height;
    public int forceWidth;
    public int type;
    public int pageSize;
    public long fileSize;
    public int localFlag;

    public PaperDownloadInfo() {
    }

    public PaperDownloadInfo(Long id, long createTime, long updateTime, long finishTime, String path, String uriStr, long totalSize, long currentSize, int status, int progress, long speed, long remainingTime, String pageUrl, String localThumbnail, String extension, boolean isPlayed, boolean isM3u8, int totalTsCnt, int currentTsCnt, int failedTsIndex, String ts0Name, boolean isEncrypted, String gid, boolean addNewDownloadTask, int failedCnt, String url, String title, String mime, String thumbnail, long expire, String duration, String channelId, String description, String downloadCnt, String pubDate, String masterId, String channel, String channelIcon, String resolution, boolean isVideo, int parseType, int resourceType, String userId, String dataId, String syncId, boolean extractedAudio, String audioPath, int hasAudioState) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.finishTime = finishTime;
        this.path = path;
        this.uriStr = uriStr;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.status = status;
        this.progress = progress;
        this.speed = speed;
        this.remainingTime = remainingTime;
        this.pageUrl = pageUrl;
        this.localThumbnail = localThumbnail;
        this.extension = extension;
        this.isPlayed = isPlayed;
        this.isM3u8 = isM3u8;
        this.totalTsCnt = totalTsCnt;
        this.currentTsCnt = currentTsCnt;
        this.failedTsIndex = failedTsIndex;
        this.ts0Name = ts0Name;
        this.isEncrypted = isEncrypted;
        this.gid = gid;
        this.addNewDownloadTask = addNewDownloadTask;
        this.failedCnt = failedCnt;
        this.url = url;
        this.title = title;
        this.mime = mime;
        this.thumbnail = thumbnail;
        this.expire = expire;
        this.duration = duration;
        this.channelId = channelId;
        this.description = description;
        this.downloadCnt = downloadCnt;
        this.pubDate = pubDate;
        this.masterId = masterId;
        this.channel = channel;
        this.channelIcon = channelIcon;
        this.resolution = resolution;
        this.isVideo = isVideo;
        this.parseType = parseType;
        this.resourceType = resourceType;
        this.userId = userId;
        this.dataId = dataId;
        this.syncId = syncId;
        this.extractedAudio = extractedAudio;
        this.audioPath = audioPath;
        this.hasAudioState = hasAudioState;
    }
}
