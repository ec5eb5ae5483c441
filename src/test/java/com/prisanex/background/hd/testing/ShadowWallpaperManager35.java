package com.prisanex.background.hd.testing;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's wallpaper service for tests: Robolectric 4.18.1's own WallpaperManager shadow names
 * android.app.wallpaper.WallpaperDescription (API 36), so on SDK 35 WallpaperManager can't load
 * with it. Use with @Config(shadows = ShadowWallpaperManager35.class); it keeps the set bitmaps.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager35 {
    public static final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    public static WallpaperInfo liveWallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            bitmaps.put(WallpaperManager.FLAG_SYSTEM, fullImage);
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            bitmaps.put(WallpaperManager.FLAG_LOCK, fullImage);
        }
        return 1;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        bitmaps.put(WallpaperManager.FLAG_SYSTEM, bitmap);
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return liveWallpaper;
    }
}
