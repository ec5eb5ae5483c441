/*
 * Record mapped to JSON mostly under one-letter keys, with @Expose marking the fields that a Gson
 * instance honouring that annotation reads and writes. Under such a builder, localId and localPath
 * are excluded both ways. Most fields are public and set directly, and setters exist only for
 * localId, url and orientation.
 */
package app.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallPaperRecord {
    @SerializedName("local_id")
    @Expose(serialize = false, deserialize = false)
    private Long localId;

    /**
     * The JSON holds the keys b, d, e, f, h and j, so renaming a field is harmless, but changing
     * one of these strings stops existing JSON from binding.
     */
    @SerializedName("b")
    @Expose
    public long createTime;

    @SerializedName("wuid")
    @Expose
    public String wallPaperUid;

    @SerializedName("d")
    @Expose
    public String thumbPath;

    @SerializedName("e")
    @Expose
    public String title;

    @SerializedName("f")
    @Expose
    public int type;

    @Expose(serialize = false, deserialize = false)
    public String localPath;

    @SerializedName("h")
    @Expose
    public String url;

    @SerializedName("syncId")
    @Expose
    public String syncId;

    @SerializedName("j")
    @Expose
    public int orientation;

    @SerializedName("wallPaperType")
    @Expose
    public int wallPaperType;

    public WallPaperRecord(Long localId, long createTime, String wallPaperUid, String thumbPath, String title, int type, String localPath, String url, String syncId, int orientation, int wallPaperType) {
        this.localId = localId;
        this.createTime = createTime;
        this.wallPaperUid = wallPaperUid;
        this.thumbPath = thumbPath;
        this.title = title;
        this.type = type;
        this.localPath = localPath;
        this.url = url;
        this.syncId = syncId;
        this.orientation = orientation;
        this.wallPaperType = wallPaperType;
    }

    public WallPaperRecord() {
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getWallPaperUid() {
        return wallPaperUid;
    }

    /** The owner's user id (column USER_ID). */
    public String getLocalPath() {
        // Returns localPath, which Gson skips when it honours @Expose, so its value comes only
        // from the constructor or from direct assignment.
        return localPath;
    }

    /** The account's data key (column DATA_ID). */
    public String getUrl() {
        // Returns url, which the JSON carries under the key h.
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
