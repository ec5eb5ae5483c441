package app.wallpaper.hd.core.refresh;

/**
 * Tells the featured 4D wall to reload from the first page the next time it resumes.
 */
public class RefreshManager {
    private static final RefreshManager INSTANCE = new RefreshManager();

    public volatile boolean needRefresh;

    public static RefreshManager getInstance() {
        return INSTANCE;
    }
}
