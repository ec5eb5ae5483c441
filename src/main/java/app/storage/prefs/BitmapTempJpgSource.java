/*
 * Saves the held bitmap as a JPEG named temp.jpg in the app's external files directory when
 * subscribed, then emits that path once and completes; each subscription overwrites the same file.
 */
package app.storage.prefs;

import app.base.AppContext;
import android.graphics.Bitmap;

public final class BitmapTempJpgSource implements io.reactivex.FlowableOnSubscribe {
    public final Bitmap bitmap;
    
    public BitmapTempJpgSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    @Override
    public final void subscribe(io.reactivex.FlowableEmitter emitter) {
        String path = com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath() + "/temp.jpg";
        AppContext.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
        emitter.onNext(path);
        emitter.onComplete();
    }
}
