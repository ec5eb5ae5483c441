package app.storage.prefs;

import android.graphics.Bitmap;

public final class BitmapTempJpgSourceCopy implements f.a.d_2 {
    public final Bitmap bitmap;

    public BitmapTempJpgSourceCopy(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void a(f.a.c_2 emitter) {
        Bitmap bmp = this.bitmap;
        // Uses the same fixed temp.jpg path as BitmapTempJpgSource; emits one value, then
        // completes.
        String str = e.d.a.b.k_2.c() + "/temp.jpg";
        e.a.a.a0.d_2.c0(bmp, str, Bitmap.CompressFormat.JPEG);
        emitter.onNext(str);
        emitter.onComplete();
    }
}
