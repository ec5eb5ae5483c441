package app.setting.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.prisanex.background.hd.setting.activity.CropActivity;

public final class CropBitmapRunnable implements Runnable {
    public final CropActivity activity;
    public final boolean visible;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        CropActivity cropActivity = this.activity;
        boolean visible = this.visible;
        Bitmap bitmap = this.bitmap;
        if (visible) {
            cropActivity.flLoading.setVisibility(View.INVISIBLE);
            cropActivity.tvCropDone.setEnabled(true);
            cropActivity.ivCrop.setTargetBitmap(bitmap);
            return;
        }
        cropActivity.setResult(-20);
        cropActivity.finish();
    }

    public CropBitmapRunnable(CropActivity cropActivity, boolean visible, Bitmap bitmap) {
        this.activity = cropActivity;
        this.visible = visible;
        this.bitmap = bitmap;
    }
}
