/*
 * A footer shows the inflated loading layout and animates its two images in separate loops.
 * animateTranslation slides the left image vertically, and animateScale scales the right image
 * between 1 and 0.8 about its centre. When each animation ends, the footer posts a runnable from
 * app.ui.listener, immediately or after 100 ms depending on direction. Becoming VISIBLE posts a
 * reset runnable, and becoming GONE clears both images' animations.
 */
package com.prisanex.background.hd.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.tools.android.util.DensityUtils2;

import app.ui.listener.FooterAnimRunnable;
import app.ui.listener.FooterHideRunnable;
import app.ui.listener.FooterResetRunnable;
import app.ui.listener.FooterShowRunnable;
import app.ui.listener.FooterToggleRunnable;

public class LoadingFooterView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    /**
     * Same value as the 200 ms literal both animations use.
     */
    public static final int ANIM_DURATION = 200;
    public ImageView leftImage;
    public ImageView rightImage;
    /**
     * 10dp in pixels, set in initView; it is the translation target that selects the decelerate
     * interpolator and the show runnable.
     */
    public int offsetPx;

    public LoadingFooterView(Context context) {
        super(context);
        initView();
    }


    public LoadingFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Inflated with attachToRoot false so the child can be added below with centred
        // MATCH_PARENT/WRAP_CONTENT params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_footer_loading, this, false);
        leftImage = view.findViewById(R.id.left_image);
        rightImage = view.findViewById(R.id.right_image);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        addView(view, params);
        offsetPx = DensityUtils2.dp2px(10.0F);
    }

    public final void animateTranslation(final int start, final int to) {
        // Only Y moves, from start to to in pixels; with fillAfter the image stays at the end
        // position.
        TranslateAnimation translate = new TranslateAnimation(0, 0, start, to);
        translate.setDuration(200);
        translate.setFillAfter(true);
        // A target of 0 accelerates and a target of offsetPx decelerates. Any other target uses
        // the default interpolator and posts nothing when it ends.
        if (to == 0) {
            translate.setInterpolator(new AccelerateInterpolator(1.0f));
        } else if (to == offsetPx) {
            translate.setInterpolator(new DecelerateInterpolator(1));
        }
        // Inside this anonymous listener, this is the TranslateHelper, not the footer; the
        // runnables receive it and reach the view through its footer field.
        translate.setAnimationListener(new TranslateHelper(this) {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (to == 0) {
                    post(new FooterHideRunnable(this));
                } else if (to == offsetPx) {
                    postDelayed(new FooterShowRunnable(this), 100);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        leftImage.startAnimation(translate);
    }

    public final void animateScale(final boolean shrink) {
        // shrink goes 1 to 0.8; otherwise 0.8 back to 1.
        float from = shrink ? 1f : 0.8f;
        float to = shrink ? 0.8f : 1f;
        ScaleAnimation scale = new ScaleAnimation(
                from, to,
                from, to,
                rightImage.getWidth() / 2,
                rightImage.getHeight() / 2
        );
        scale.setDuration(200);
        scale.setFillAfter(true);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.setAnimationListener(new ScaleHelper(this) {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The shrink end posts at once; the grow end waits 100 ms before posting.
                if (shrink) {
                    post(new FooterAnimRunnable(this, shrink));
                } else {
                    postDelayed(new FooterToggleRunnable(this, shrink), 100);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rightImage.startAnimation(scale);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // INVISIBLE matches neither branch, so running animations continue.
        if (visibility == VISIBLE) {
            post(new FooterResetRunnable(this));
        } else if (visibility == GONE) {
            rightImage.clearAnimation();
            leftImage.clearAnimation();
        }
    }

    /** Animation listener of the scale loop; its runnables reach the footer through it. */
    public abstract static class ScaleHelper implements Animation.AnimationListener {
        public final LoadingFooterView footer;

        ScaleHelper(LoadingFooterView footer) {
            this.footer = footer;
        }
    }

    /** Animation listener of the translation loop; its runnables reach the footer through it. */
    public abstract static class TranslateHelper implements Animation.AnimationListener {
        public final LoadingFooterView footer;

        TranslateHelper(LoadingFooterView footer) {
            this.footer = footer;
        }
    }
}
