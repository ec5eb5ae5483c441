/*
 * On subscription writes the bitmap as JPEG to temp.jpg under the external app files path, emits
 * that path and completes; BitmapTempJpgSource writes the same path, so either overwrites the
 * other's file.
 */
package app.storage.prefs;

import app.base.AppContext;
import android.graphics.Bitmap;

public final class BitmapTempJpgSourceCopy implements io.reactivex.FlowableOnSubscribe {
    public final Bitmap bitmap;

    public BitmapTempJpgSourceCopy(Bitmap bitmap) {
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
