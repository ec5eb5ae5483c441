/*
 * Drives the detail image view's height from a float ValueAnimator by writing each frame's value
 * into shared layout params and applying them again.
 */
package app.ui.detail;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.prisanex.background.hd.module.fragment.DetailWallPaperOperateFragment2;

/**
 * 动画更新回调
 */
public final class DetailsHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final ViewGroup.LayoutParams layoutParams;
    public final DetailWallPaperOperateFragment2 fragment;

    public DetailsHeightAnimatorListener(DetailWallPaperOperateFragment2 fragment, ViewGroup.LayoutParams layoutParams) {
        this.fragment = fragment;
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Values must be Float, as ValueAnimator.ofFloat produces. intValue truncates, so 120.9
        // becomes 120. Reapplying the params is what makes the new height take effect.
        layoutParams.height = ((Float) animation.getAnimatedValue()).intValue();
        fragment.mIvDetailsView.setLayoutParams(layoutParams);
    }
}
