package app.oss;

/** Whether the last publish of the user's work reached the server. */
public class UploadStatus {
    private static final UploadStatus INSTANCE = new UploadStatus();
    public volatile boolean published;

    public static UploadStatus getInstance() {
        return INSTANCE;
    }
}
