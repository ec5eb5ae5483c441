/*
 * Animator update listener that sets the height of PlayListActivity's top layout to each animated
 * value, letting the layout grow or shrink.
 */
package app.setting.listener;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.prisanex.background.hd.setting.activity.PlayListActivity;

public final class TopLayoutUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PlayListActivity activity;
    /**
     * The same LayoutParams object is changed and applied again on each frame.
     */
    public final ViewGroup.LayoutParams params;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw.
        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
        if (animatedValue != null) {
            // intValue drops the fraction, so 48.9 becomes a height of 48.
            params.height = animatedValue.intValue();
            activity.mLlTopLayout.setLayoutParams(params);
        }
    }

    public TopLayoutUpdater(PlayListActivity playListActivity, ViewGroup.LayoutParams layoutParams) {
        this.activity = playListActivity;
        this.params = layoutParams;
    }
}
