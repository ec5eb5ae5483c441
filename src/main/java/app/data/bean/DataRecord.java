/*
 * Plain record whose long constructor fills the stored columns, with Gson annotations on some
 * fields. getDetail loads a PaperDownloadInfo using updateTime as its key and caches it with that
 * key, querying again only when updateTime changes. cachedDetail, uuid, taskType, state, progress,
 * downloadKey and cachedKey are not set by either constructor.
 */
package app.data.bean;

import app.data.PaperDownloadManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRecord {
    public PaperDownloadInfo cachedDetail;
    public Long localId;
    /** Not stored: the state of a running download of this wallpaper. */
    public String uuid;
    public int taskType;
    public int state;
    public int progress;
    public String downloadKey;
    @SerializedName("createTime")
    public long createTime;
    /**
     * JSON key wuid is read into and written from uid; changing this name stops previously written
     * JSON from filling the field.
     */
    @SerializedName("wuid")
    public String uid;
    public String realUid;
    public String url;
    public String path;
    public String thumbnailPath;
    public String remoteUid;

    public String title;

    public int width;
    public int height;
    public String format;
    public String color;
    public String tags;
    public int orientation;
    public int sortOrder;
    public String category;
    public String author;
    public Long updateTime;
    public int status;
    public int retryCount;
    public String localPath;

    /**
     * Gson honours these flags only when built with excludeFieldsWithoutExposeAnnotation; then
     * localCache is neither written nor read.
     */
    @Expose(serialize = false, deserialize = false)
    public String localCache;
    @SerializedName("dataId")
    public String dataId;
    @SerializedName("syncId")
    public String syncId;

    /**
     * Marked transient so serialization skips it; it only records which updateTime the current
     * cachedDetail was loaded for.
     */
    public transient Long cachedKey;

    public DataRecord() {
    }

    public DataRecord(Long localId, long createTime, String uid, String realUid, String url, String path, String thumbnailPath, String remoteUid, String title, int width, int height, String format, String color, String tags, int orientation, int sortOrder, String category, String author, Long updateTime, int status, int retryCount, String localPath, String localCache, String dataId, String syncId) {
        this.localId = localId;
        this.createTime = createTime;
        this.uid = uid;
        this.realUid = realUid;
        this.url = url;
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.remoteUid = remoteUid;
        this.title = title;
        this.width = width;
        this.height = height;
        this.format = format;
        this.color = color;
        this.tags = tags;
        this.orientation = orientation;
        this.sortOrder = sortOrder;
        this.category = category;
        this.author = author;
        this.updateTime = updateTime;
        this.status = status;
        this.retryCount = retryCount;
        this.localPath = localPath;
        this.localCache = localCache;
        this.dataId = dataId;
        this.syncId = syncId;
    }

    public PaperDownloadInfo getDetail() {
        Long key = updateTime;
        // Example: with updateTime 5 and cachedKey 5 no query runs; once updateTime becomes 6, the
        // next call loads the row keyed 6 and sets cachedKey to 6.
        if (cachedKey == null || !cachedKey.equals(key)) {
            PaperDownloadInfo config = PaperDownloadManager.getInstance().paperDao.load(key);
            synchronized (this) {
                cachedDetail = config;
                cachedKey = key;
            }
        }
        // Returns whatever the last load produced, which may be null when no row had that key.
        return cachedDetail;
    }
}
