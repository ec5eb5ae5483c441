/*
 * Runs on the UI thread after DelayedImageThread's wait. It swaps the loading image for another
 * drawable and schedules DismissAnimationRunnable 700 ms later on the same view.
 */
package app.dialog;

public final class ShowSuccessRunnable implements Runnable {
    public final DelayedImageThread owner;

    @Override
    public final void run() {
        DelayedImageThread thread = this.owner;
        thread.owner.imageView.setImageResource(2131231029);
        thread.owner.imageView.postDelayed(new DismissAnimationRunnable(thread), 700L);
    }

    public ShowSuccessRunnable(DelayedImageThread owner) {
        this.owner = owner;
    }
}
