/*
 * Holds one task record as a plain object. The wuid, parentUid and finished fields are private
 * behind getters and setters, while the start and end times, byte count and paths are public
 * fields set directly. Neither constructor checks its input.
 */
package app.data.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaperTask {
    public Long localId;

    @SerializedName("wuid")
    private String wuid;

    @SerializedName("parentUid")
    private String parentUid;

    @SerializedName("finished")
    private boolean finished;

    public long startTime;

    public long endTime;

    public long downloadedBytes;

    public String savePath;

    @Expose(serialize = false, deserialize = false)
    public String tempPath;

    public PaperTask(Long localId, String wuid, String parentUid, boolean finished, long startTime, long endTime, long downloadedBytes, String savePath, String tempPath) {
        this.localId = localId;
        this.wuid = wuid;
        this.parentUid = parentUid;
        this.finished = finished;
        this.startTime = startTime;
        this.endTime = endTime;
        this.downloadedBytes = downloadedBytes;
        this.savePath = savePath;
        this.tempPath = tempPath;
    }

    public PaperTask() {
    }

    public boolean isFinished() {
        return this.finished;
    }

    public String getParentUid() {
        return this.parentUid;
    }

    public String getWuid() {
        return this.wuid;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    public void setWuid(String wuid) {
        this.wuid = wuid;
    }
}
