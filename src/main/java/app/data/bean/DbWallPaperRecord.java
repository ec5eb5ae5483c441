package app.data.bean;

/** A personalised wallpaper the user made; one row of PERSONALIZED_WALL_PAPER. */
public class DbWallPaperRecord {
    public Long id;
    public long timeStamp;
    public String uid;
    public String personalizedUid;
    public String kind;
    public String subTitle;
    public String downloadCnt;
    public String title;
    public String path;
    public String url;
    public int height;
    public int width;
    public String rgb;
    public String size;
    public String thumbnailUrl;
    public int thumbnailHeight;
    public int thumbnailWidth;
    public String thumbnailRgb;
    public String thumbnailSize;
    public int wallPaperType;
    public int resourceType;
    public String userId;
    public String dataId;
    public String syncId;

    public DbWallPaperRecord() {
    }

    public DbWallPaperRecord(Long id, long timeStamp, String uid, String personalizedUid, String kind, String subTitle, String downloadCnt, String title, String path, String url, int height, int width, String rgb, String size, String thumbnailUrl, int thumbnailHeight, int thumbnailWidth, String thumbnailRgb, String thumbnailSize, int wallPaperType, int resourceType, String userId, String dataId, String syncId) {
        this.id = id;
        this.timeStamp = timeStamp;
        this.uid = uid;
        this.personalizedUid = personalizedUid;
        this.kind = kind;
        this.subTitle = subTitle;
        this.downloadCnt = downloadCnt;
        this.title = title;
        this.path = path;
        this.url = url;
        this.height = height;
        this.width = width;
        this.rgb = rgb;
        this.size = size;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailHeight = thumbnailHeight;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailRgb = thumbnailRgb;
        this.thumbnailSize = thumbnailSize;
        this.wallPaperType = wallPaperType;
        this.resourceType = resourceType;
        this.userId = userId;
        this.dataId = dataId;
        this.syncId = syncId;
    }
}
