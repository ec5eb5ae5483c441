/*
 * Ignores its input, loads the bitmap at path and sets it as wallpaper at the given quality,
 * returning true on success; a failure while setting returns false, but a loadBitmap exception
 * propagates to the stream.
 */
package app.storage.prefs;

import android.graphics.Bitmap;

public final class WallpaperSetFunction implements io.reactivex.functions.Function {
    public final String path;
    public final int quality;
    
    public WallpaperSetFunction(String path, int quality) {
        this.path = path;
        this.quality = quality;
    }
    
    @Override
    public final Object apply(Object input) {
        Bitmap bitmap = WallpaperUtils.loadBitmap(path);
        boolean flag = false;
        
        try {
            WallpaperUtils.setWallpaper(bitmap, this.quality);
            flag = true;
        } catch (Exception e) {
            // A failure is reported as false
        }
        
        return flag;
    }
}
