/*
 * Toast subclass plus a helper that shows a centered toast holding a spinner and an image. 900 ms
 * later, ToastSuccessRunnable on the UI thread hides the spinner, shows the image and reports
 * success through the callback. The overridden show and cancel catch and print exceptions instead
 * of letting them reach the caller.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prisanex.background.hd.R;

import app.storage.prefs.WallpaperUtils;
import app.ui.util.AppUtils;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, WallpaperUtils.WallpaperResultCallback callback) {
        // A finishing or destroyed Activity gets no toast, and the callback is then never called.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        try {
            // The toast is built on the application context, while the layout is inflated with the
            // inflater of the passed context.
            CustomToast toast = new CustomToast(context.getApplicationContext());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(2131493005, null);
            ProgressBar cycle = (ProgressBar) layout.findViewById(R.id.cycle);
            ImageView image = (ImageView) layout.findViewById(R.id.image);
            toast.setView(layout);
            // Centered, shifted down by 70 pixels from the middle.
            toast.setGravity(Gravity.CENTER, 0, 70);
            toast.setDuration(Toast.LENGTH_SHORT);
            AppUtils.patchToastHandler(toast);
            toast.show();

            // Swap the spinner for the done icon after a short delay
            ToastSuccessRunnable r = new ToastSuccessRunnable(cycle, image, callback);
            com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(r, 900L);
        } catch (Exception e) {
            // Any failure before the runnable is scheduled means the view swap never happens and
            // callback.onSuccess is not called.
            e.printStackTrace();
        }
    }
}
