/*
 * Second half of CustomToast.showToast: on the UI thread it hides the progress bar, shows the
 * image, then calls onSuccess if a callback was given.
 */
package app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.storage.prefs.WallpaperUtils;

public final class ToastSuccessRunnable implements Runnable {
    public final ProgressBar progressBar;
    public final ImageView imageView;
    public final WallpaperUtils.WallpaperResultCallback callback;

    @Override
    public final void run() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // A null callback is allowed; the view swap still happens.
        if (callback != null) callback.onSuccess();
    }

    public ToastSuccessRunnable(ProgressBar progressBar, ImageView imageView, WallpaperUtils.WallpaperResultCallback callback) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.callback = callback;
    }
}
