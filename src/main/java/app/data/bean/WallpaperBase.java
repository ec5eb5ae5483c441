/*
 * Data holder whose constructor sets all eleven fields. uid is read and written under the JSON key
 * wuid, and realUid is left out of JSON by an Expose-only Gson.
 */
package app.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WallpaperBase {
    /**
     * Boxed Long so the id can be null, whereas updateTime is a primitive long and defaults to 0
     * when never set.
     */
    public Long localId;
    public long createTime;
    public long updateTime;
    public int status;
    public int type;
    public int flag;
    public String url;
    @SerializedName("wuid")
    public String uid;
    @Expose(serialize = false, deserialize = false)
    public String realUid;
    public String name;
    public String path;

    public WallpaperBase(Long localId, long createTime, long updateTime, int status, int type, int flag, String url, String uid, String realUid, String name, String path) {
        this.localId = localId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
        this.type = type;
        this.flag = flag;
        this.url = url;
        this.uid = uid;
        this.realUid = realUid;
        this.name = name;
        this.path = path;
    }

    public WallpaperBase() {
    }
}
