package app.storage.prefs;

import android.graphics.Bitmap;

public final class BitmapTempJpgSource implements f.a.d_2 {
    public final Bitmap bitmap;
    
    public BitmapTempJpgSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    @Override
    public final void a(f.a.c_2 emitter) {
        Bitmap bmp = this.bitmap;
        // Every run emits the same fixed temp.jpg path once, then completes.
        String path = e.d.a.b.k_2.c() + "/temp.jpg";
        e.a.a.a0.d_2.c0(bmp, path, Bitmap.CompressFormat.JPEG);
        emitter.onNext(path);
        emitter.onComplete();
    }
}
