package app.download;

/**
 * Posted on the EventBus while a download runs. The live download engine (DownloadRegistry) sets
 * code (1 progress, 2 failed, 3 done), stage (percent), taskId, message (the wallpaper uid),
 * url, sourceUrl, filePath and fileName; the other fields are read by other download screens.
 */
public class DownloadEvent {
    public int code;
    public int stage;
    public long taskId = -1L;
    public String message;
    public String url;
    public String sourceUrl;
    public String filePath;
    public String fileName;
    public String path;
    public int progress;
    public int state;
    public int type;
    public long id = -1L;
    public long infoId = -1L;
    public long downloadId = -1L;
    public String action;

    public DownloadEvent() {
    }

    public DownloadEvent(int code, long taskId, String message) {
        this.code = code;
        this.taskId = taskId;
        this.message = message;
    }
}
