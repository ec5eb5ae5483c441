package app.data.bean;

/** A wallpaper in the auto-change playlist; one row of AUTO_CYCLE_WALL_PAPER. */
public class AutoCycleWallPaper {
    public Long id;
    public long timeStamp;
    public String uid;
    public String realUid;
    public String kind;
    public String subTitle;
    public String title;
    public String downloadCnt;
    public String url;
    public String path;
    public int height;
    public int width;
    public String rgb;
    public String size;
    public String thumbnailUrl;
    public int thumbnailHeight;
    public int thumbnailWidth;
    public String thumbnailRgb;
    public String thumbnailSize;
    public Long downloadInfoId;
    public String remoteUid;
    public int wallPaperType;
    public int resourceType;
    public long cycleIndex;
    public boolean isPersinal;
    public String userId;
    public String dataId;
    public String syncId;

    public AutoCycleWallPaper() {
    }

    public AutoCycleWallPaper(Long id, long timeStamp, String uid, String realUid, String kind, String subTitle, String title, String downloadCnt, String url, String path, int height, int width, String rgb, String size, String thumbnailUrl, int thumbnailHeight, int thumbnailWidth, String thumbnailRgb, String thumbnailSize, Long downloadInfoId, String remoteUid, int wallPaperType, int resourceType, long cycleIndex, boolean isPersinal, String userId, String dataId, String syncId) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.uid = uid;
        this.realUid = realUid;
        this.kind = kind;
        this.subTitle = subTitle;
        this.title = title;
        this.downloadCnt = downloadCnt;
        this.url = url;
        this.path = path;
        this.height = height;
        this.width = width;
        this.rgb = rgb;
        this.size = size;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailHeight = thumbnailHeight;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailRgb = thumbnailRgb;
        this.thumbnailSize = thumbnailSize;
        this.downloadInfoId = downloadInfoId;
        this.remoteUid = remoteUid;
        this.wallPaperType = wallPaperType;
        this.resourceType = resourceType;
        this.cycleIndex = cycleIndex;
        this.isPersinal = isPersinal;
        this.userId = userId;
        this.dataId = dataId;
        this.syncId = syncId;
    }
}
