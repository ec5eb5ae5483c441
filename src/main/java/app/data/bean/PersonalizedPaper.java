/*
 * Plain record whose public fields Gson binds under the explicit keys given by @SerializedName.
 * The all-arguments constructor copies 17 values in order, and the no-argument one leaves
 * references null and numbers and flags at 0 or false. Callers read and write the fields directly.
 */
package app.data.bean;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalizedPaper {
    public Long localId;

    @SerializedName("wuid")
    public String wuid;

    @SerializedName("picUrls")
    public List<String> picUrls;

    @SerializedName("picIds")
    public SparseArray<String> picIds;

    @SerializedName("modelJson")
    public String modelJson;

    @SerializedName("collect")
    public boolean collect;

    @SerializedName("generateBySelf")
    public boolean generateBySelf;

    @SerializedName("localState")
    public int localState;

    @SerializedName("thumbnailPath")
    public String thumbnailPath;

    @SerializedName("userId")
    public String userId;

    @SerializedName("dataId")
    public String dataId;

    @SerializedName("createTime")
    public long createTime;

    /**
     * The key keeps the capital D in upDateTime, so JSON written with the key updateTime does not
     * bind to this field.
     */
    @SerializedName("upDateTime")
    public long upDateTime;

    /**
     * Typed as String, so Gson writes it as a JSON string even when it holds only digits.
     */
    @SerializedName("likeNum")
    public String likeNum;

    @SerializedName("version")
    public int version;

    @SerializedName("rgb")
    public String rgb;

    @SerializedName("syncId")
    public String syncId;
    /** Not stored: extra data a publish merge carries. */
    public String extraInfo;

    /**
     * Sets every field except extraInfo, which stays null until it is assigned.
     */
    public PersonalizedPaper(Long localId, String wuid, List<String> picUrls, SparseArray<String> picIds, String modelJson, boolean collect, boolean generateBySelf, int localState, String thumbnailPath, String userId, String dataId, long createTime, long upDateTime, String likeNum, int version, String rgb, String syncId) {
        this.localId = localId;
        this.wuid = wuid;
        this.picUrls = picUrls;
        this.picIds = picIds;
        this.modelJson = modelJson;
        this.collect = collect;
        this.generateBySelf = generateBySelf;
        this.localState = localState;
        this.thumbnailPath = thumbnailPath;
        this.userId = userId;
        this.dataId = dataId;
        this.createTime = createTime;
        this.upDateTime = upDateTime;
        this.likeNum = likeNum;
        this.version = version;
        this.rgb = rgb;
        this.syncId = syncId;
    }

    public PersonalizedPaper() {
    }
}
