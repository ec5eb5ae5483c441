/*
 * Converts each animated float into pan offsets on a Wallpaper4DRenderer2 and then calls its
 * renderFrame with those offsets and the renderer's currentScale. Each axis has its own nullable
 * direction flag, fixed at construction.
 */
package app.wallpaper.motion;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Wallpaper4DRenderer2 owner;
    public final Boolean reverseX;
    public final Boolean reverseY;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Wallpaper4DRenderer2 renderer = this.owner;
        Boolean reverseX = this.reverseX;
        Boolean reverseY = this.reverseY;
        Objects.requireNonNull(renderer);
        // The cast requires an animator built with ofFloat. For example, a value of 0.3 with
        // reverseX true and reverseY false gives offsetX 0.3 and offsetY -0.3.
        Float animatedValue = (Float) valueAnimator.getAnimatedValue();
        // true moves forward, false moves backward, null keeps the axis still
        renderer.offsetX = reverseX != null ? reverseX.booleanValue() ? (double) animatedValue.floatValue() : (double) (-animatedValue.floatValue()) : 0.0d;
        renderer.offsetY = reverseY != null ? reverseY.booleanValue() ? (double) animatedValue.floatValue() : (double) (-animatedValue.floatValue()) : 0.0d;
        // The offsets just stored go to the frame call.
        renderer.renderFrame((float) renderer.offsetX, renderer.offsetY, renderer.currentScale);
    }

    public OffsetUpdateListener(Wallpaper4DRenderer2 owner, Boolean reverseX, Boolean reverseY) {
        this.owner = owner;
        this.reverseX = reverseX;
        this.reverseY = reverseY;
    }
}
