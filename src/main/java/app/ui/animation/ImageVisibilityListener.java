/*
 * Links one ImageView to an Animation's lifetime through the listener callbacks, so the image is
 * visible only between start and end. Repeats leave it unchanged, and after the end it stays
 * hidden until the animation starts again.
 */
package app.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.prisanex.background.hd.main.player.DynamicWallPaperVideoView;

/**
 * Shows the paired ImageView when the animation starts and hides it when the animation completes.
 */
public class ImageVisibilityListener implements Animation.AnimationListener {
    public final ImageView imageView;

    public ImageVisibilityListener(DynamicWallPaperVideoView videoWallPaperPlayer, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
