/*
 * Background thread that waits 500 ms, then posts ShowSuccessRunnable to the dialog's image view
 * so the image change runs on the UI thread.
 */
package app.dialog;

import android.os.SystemClock;

public class DelayedImageThread extends Thread {
    public final LoadingSpinnerDialog owner;


    @Override
    public void run() {
        super.run();
        SystemClock.sleep(500);
        this.owner.imageView.post(new ShowSuccessRunnable(this));
    }

    public DelayedImageThread(LoadingSpinnerDialog dialog) {
        this.owner = dialog;
    }
}
