/*
 * Keeps one ImageView on screen only while an Animation runs, switching its visibility from the
 * start and end callbacks. It must be set as the animation's listener before the animation starts,
 * or the first show is missed.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.prisanex.background.hd.main.player.MainPageVideoController;

/**
 * Shows the controller's background image when the animation starts and hides it when the animation ends.
 */
public class ControllerVisibilityListener implements Animation.AnimationListener {
    public final ImageView controllerBack;

    public ControllerVisibilityListener(MainPageVideoController controller, ImageView controllerBack) {
        this.controllerBack = controllerBack;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controllerBack.setVisibility(View.VISIBLE);
        String tag = MainPageVideoController.TAG;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the image also stops taking layout space until the next
        // start.
        controllerBack.setVisibility(View.GONE);
        String tag = MainPageVideoController.TAG;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
