/*
 * Applies the result of preparing a crop bitmap on CropActivity. When visible is true it hides the
 * loading overlay, enables Done and shows the bitmap; otherwise it sets result code -20 and
 * finishes the activity.
 */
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
        if (visible) {
            activity.flLoading.setVisibility(View.INVISIBLE);
            activity.tvCropDone.setEnabled(true);
            activity.ivCrop.setTargetBitmap(bitmap);
            return;
        }
        activity.setResult(-20);
        activity.finish();
    }

    public CropBitmapRunnable(CropActivity cropActivity, boolean visible, Bitmap bitmap) {
        this.activity = cropActivity;
        this.visible = visible;
        this.bitmap = bitmap;
    }
}
