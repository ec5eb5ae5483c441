/*
 * Sets the wallpaper from the image at path with the given quality when subscribed, then emits a
 * single boolean, true only if loading and setting both returned without throwing, and completes.
 */
package app.storage.prefs;

public final class WallpaperApplySource implements io.reactivex.FlowableOnSubscribe {
    public final String path;
    public final int quality;
    
    public WallpaperApplySource(String path, int quality) {
        this.path = path;
        this.quality = quality;
    }
    
    @Override
    public final void subscribe(io.reactivex.FlowableEmitter emitter) {
        boolean applied = false;
        
        try {
            WallpaperUtils.setWallpaper(WallpaperUtils.loadBitmap(path), quality);
            applied = true;
        } catch (Exception exception) {
            // A failure is reported as false
        }
        
        emitter.onNext(applied);
        emitter.onComplete();
    }
}
