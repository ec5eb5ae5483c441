/*
 * Last step of the LoadingSpinnerDialog sequence. It shrinks the container to half size around its
 * center while fading it out over 300 ms, then dismisses the dialog when the animation ends.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public final class DismissAnimationRunnable implements Runnable {
    public final DelayedImageThread owner;

    @Override
    public final void run() {
        LoadingSpinnerDialog dialog = owner.owner;
        Context context;
        // If the dialog's Activity is finishing or destroyed, neither the animation nor the
        // dismiss happens.
        if ((context = dialog.context) != null && context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        AnimationSet animationSet = new AnimationSet(dialog.getContext(), null);
        // The pivot is the container center, computed with integer division: a width of 301 gives
        // a pivot of 150.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, dialog.container.getWidth() / 2, dialog.container.getHeight() / 2);
        scaleAnimation.setDuration(300L);
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300L);
        alphaAnimation.setFillAfter(true);
        // The dismiss is posted with the same 300 ms delay as both animations, so the dialog
        // closes just as they finish.
        dialog.container.postDelayed(dialog::dismiss, 300L);
        animationSet.addAnimation(alphaAnimation);
        dialog.container.startAnimation(animationSet);
    }

    public DismissAnimationRunnable(DelayedImageThread owner) {
        this.owner = owner;
    }
}
