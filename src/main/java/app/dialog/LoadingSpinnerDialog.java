/*
 * Loading dialog that cannot be cancelled by touching outside. Its constructor starts a
 * DelayedImageThread at once. That thread, then ShowSuccessRunnable and DismissAnimationRunnable,
 * change the image, animate the container out and dismiss the dialog, all timed from construction
 * rather than from show.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.prisanex.background.hd.R;

import app.ui.dialog.SafeDialog;

public class LoadingSpinnerDialog extends SafeDialog {
    public ImageView imageView;
    public FrameLayout container;
    public Context context;

    public LoadingSpinnerDialog(@NonNull Context context) {
        super(context, 2131886399);
        this.context = context;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2131492992);
        this.setCanceledOnTouchOutside(false);
        this.imageView = (ImageView) this.findViewById(R.id.loading_img);
        this.container = (FrameLayout) this.findViewById(R.id.fl_root);
        this.imageView.setImageResource(2131231002);
        DelayedImageThread thread = new DelayedImageThread(this);
        // Timing from here: a 500 ms sleep, then the image swap, then a 300 ms shrink-and-fade
        // starting 700 ms later, then dismiss, about 1.5 s in total.
        thread.start();
    }

    @Override
    public void show() {
        Context context;
        // Nothing is shown for a finishing or destroyed Activity, but the thread started in the
        // constructor still runs.
        if ((context = this.context) != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        super.show();
    }
}
