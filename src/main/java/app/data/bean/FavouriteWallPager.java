/*
 * Entity for a favourite wallpaper whose JSON form uses short keys, mostly single letters from b
 * to A, with wuid, syncId and wallpaper4dId as full names. Every field carries @Expose, so under
 * an Expose-only Gson everything except localId, localPath and the transient cachedKey is written
 * and read. getDetail caches a PaperDownloadInfo keyed by updateTime. toString prints only ids,
 * locations and status.
 */
package app.data.bean;

import app.data.PaperDownloadManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteWallPager {
    @Expose
    public PaperDownloadInfo cachedDetail;
    /**
     * Excluded from JSON in both directions under an Expose-only Gson, so a favourite parsed from
     * JSON keeps a null localId until setLocalId is called.
     */
    @SerializedName("local_id")
    @Expose(serialize = false, deserialize = false)
    private Long localId;
    @Expose
    @SerializedName("b")
    public long createTime;
    @Expose
    @SerializedName("wuid")
    public String uid;
    @Expose
    @SerializedName("d")
    public String realUid;

    @Expose
    @SerializedName("e")
    public String title;
    @Expose
    @SerializedName("f")
    public String name;
    @Expose
    @SerializedName("g")
    public String category;
    @Expose
    @SerializedName("h")
    public String author;
    @Expose
    @SerializedName("i")
    public String url;
    @Expose
    @SerializedName("j")
    public String path;
    @Expose
    @SerializedName("k")
    public int width;
    @Expose
    @SerializedName("l")
    public int height;
    @Expose
    @SerializedName("m")
    public String format;
    @Expose
    @SerializedName("n")
    public String resolution;
    @Expose
    @SerializedName("o")
    public String thumbnailUrl;
    @SerializedName("p")
    @Expose
    public int orientation;
    @SerializedName("q")
    @Expose
    public int sortOrder;
    @SerializedName("r")
    @Expose
    public String color;
    @SerializedName("s")
    @Expose
    public String tags;
    @SerializedName("t")
    @Expose
    public Long updateTime;
    @SerializedName("u")
    @Expose
    public String remoteUid;
    @Expose(deserialize = false, serialize = false)
    public String localPath;
    @SerializedName("w")
    @Expose
    public String dataId;
    @SerializedName("syncId")
    @Expose
    public String syncId;
    @SerializedName("y")
    @Expose
    public int status;
    @SerializedName("z")
    @Expose
    public int retryCount;
    @SerializedName("A")
    @Expose
    public int flags;
    /**
     * Serialized under the full name wallpaper4dId, and it is the last constructor argument.
     */
    @SerializedName("wallpaper4dId")
    @Expose
    public Long wallpaperId;

    /**
     * Transient, so it never reaches JSON; it only records which updateTime cachedDetail belongs
     * to.
     */
    public transient Long cachedKey;

    public FavouriteWallPager(Long localId, long createTime, String uid, String realUid, String title, String name, String category, String author, String url, String path, int width, int height, String format, String resolution, String thumbnailUrl, int orientation, int sortOrder, String color, String tags, Long updateTime, String remoteUid, String localPath, String dataId, String syncId, int status, int retryCount, int flags, Long wallpaperId) {
        this.localId = localId;
        this.createTime = createTime;
        this.uid = uid;
        this.realUid = realUid;
        this.title = title;
        this.name = name;
        this.category = category;
        this.author = author;
        this.url = url;
        this.path = path;
        this.width = width;
        this.height = height;
        this.format = format;
        this.resolution = resolution;
        this.thumbnailUrl = thumbnailUrl;
        this.orientation = orientation;
        this.sortOrder = sortOrder;
        this.color = color;
        this.tags = tags;
        this.updateTime = updateTime;
        this.remoteUid = remoteUid;
        this.localPath = localPath;
        this.dataId = dataId;
        this.syncId = syncId;
        this.status = status;
        this.retryCount = retryCount;
        this.flags = flags;
        this.wallpaperId = wallpaperId;
    }

    public FavouriteWallPager() {
    }

    public PaperDownloadInfo getDetail() {
        Long key = updateTime;
        // A query runs only when the key differs from the last one: with updateTime 7 cached as 7
        // the stored detail is returned; after updateTime becomes 8 the row keyed 8 is loaded.
        if (cachedKey == null || !cachedKey.equals(key)) {
            PaperDownloadInfo config = PaperDownloadManager.getInstance().paperDao.load(key);
            synchronized (this) {
                cachedDetail = config;
                cachedKey = key;
            }
        }
        return cachedDetail;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getLocalId() {
        return localId;
    }

    @Override
    public String toString() {
        // Leaves out title, sizes, times and tags, so two different favourites can print alike.
        return "FavouriteWallPager{" +
                "id=" + localId +
                ", uid='" + uid + '\'' +
                ", realUid='" + realUid + '\'' +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", remoteUid='" + remoteUid + '\'' +
                ", dataId='" + dataId + '\'' +
                ", syncId='" + syncId + '\'' +
                ", status=" + status +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    /** The owner's user id (column USER_ID). */
    public String getLocalPath() {
        // Returns localPath, the field kept out of JSON under an Expose-only Gson.
        return localPath;
    }

    public void setStatus(int status) {
        // Only changes the field in memory; nothing is saved until the entity goes back through
        // its DAO.
        this.status = status;
    }
}
