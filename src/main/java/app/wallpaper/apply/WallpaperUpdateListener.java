package app.wallpaper.apply;

/**
 * A screen that applies a static wallpaper chosen in the set-wallpaper sheet.
 */
public interface WallpaperUpdateListener {
    /** fromType is the screen: 0 home, 1 lock, 2 both (the WallpaperManager choice). */
    void setWallPaper(int fromType);

    void setAsIncomingSplash();
}
