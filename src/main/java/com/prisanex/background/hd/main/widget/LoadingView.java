/*
 * A loading indicator reuses the footer layout, and setState switches it between loading, message
 * and hidden states. Loading shows both images and runs a looping AnimatorSet of vertical bounce
 * and scale pulse. Message states hide the images and show a text resource. The setVisibility
 * override starts the animation on VISIBLE and stops it otherwise, so every visibility change,
 * including those from setState, also toggles the animation.
 */
package com.prisanex.background.hd.main.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.tools.android.util.DensityUtils2;

public class LoadingView extends FrameLayout {
    public volatile boolean pending = false;
    public ImageView topImage;
    public ImageView bottomImage;
    public TextView loadingText;
    public int offsetPx;
    public AnimatorSet animatorSet;
    /**
     * Still false while initView runs from the constructor, so the light icon is set first until
     * setDark is called.
     */
    public boolean dark;

    /**
     * Starts at 0, which matches no state code, so the first valid setState always takes the
     * change path.
     */
    public int state = 0;

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_footer_loading, this, false);
        topImage = view.findViewById(R.id.left_image);
        bottomImage = view.findViewById(R.id.right_image);
        loadingText = view.findViewById(R.id.loading_text);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        addView(view, params);
        offsetPx = DensityUtils2.dp2px(10.0F);
        if (bottomImage != null) {
            bottomImage.setImageResource(dark ? R.drawable.loading_icon_card_dark : R.drawable.loading_icon_card_light);
        }
    }

    public void setDark(boolean dark) {
        this.dark = dark;
        if (bottomImage != null) {
            bottomImage.setImageResource(dark ? R.drawable.loading_icon_card_dark : R.drawable.loading_icon_card_light);
        }
    }

    // States: 10000 loading, 10001 and 10002 show a message, 10003 hidden
    public void setState(int state) {
        // Also guards against a layout without left_image.
        if (topImage == null) {
            return;
        }
        // Repeating the current state only reasserts visibility. A repeated 10003 sets GONE, while
        // the first transition to 10003 sets only INVISIBLE.
        if (this.state == state) {
            switch (state) {
                case 10000:
                case 10001:
                case 10002:
                    setVisibility(VISIBLE);
                    break;
                case 10003:
                    setVisibility(GONE);
                    break;
                default:
            }
            return;
        }
        this.state = state;
        switch (state) {
            case 10000:
                topImage.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                // startAnimation also makes this view VISIBLE if it is not.
                startAnimation();
                break;
            case 10001:
                stopAnimation();
                topImage.setVisibility(INVISIBLE);
                bottomImage.setVisibility(INVISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.no_data);
                break;
            case 10002:
                stopAnimation();
                topImage.setVisibility(INVISIBLE);
                bottomImage.setVisibility(INVISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(R.string.network_error);
                break;
            case 10003:
                topImage.setVisibility(INVISIBLE);
                bottomImage.setVisibility(INVISIBLE);
                loadingText.setVisibility(INVISIBLE);
                stopAnimation();
                // INVISIBLE goes through the override below, which stops the animation again.
                if (getVisibility() == VISIBLE) {
                    setVisibility(INVISIBLE);
                }
                break;
            // An unknown code is still stored in state but leaves the children unchanged.
            default:
                break;
        }
    }

    public int getCurrentState() {
        return state;
    }

    public void startAnimation() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Built once and reused. Each animator runs 0 to offsetPx to 0 pixels or 1 to 0.6 to 1 in
        // scale and repeats forever.
        if (animatorSet == null) {
            ObjectAnimator topTranslate = ObjectAnimator.ofFloat(topImage, "translationY", 0f, offsetPx, 0f);
            ObjectAnimator bottomScaleX = ObjectAnimator.ofFloat(bottomImage, "scaleX", 1.0f, 0.6f, 1.0f);
            ObjectAnimator bottomScaleY = ObjectAnimator.ofFloat(bottomImage, "scaleY", 1.0f, 0.6f, 1.0f);
            topTranslate.setRepeatCount(ObjectAnimator.INFINITE);
            bottomScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            bottomScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet = new AnimatorSet();
            // The set's duration applies to every child, so each cycle lasts 700 ms.
            animatorSet.setDuration(700);
            animatorSet.playTogether(topTranslate, bottomScaleX, bottomScaleY);
        }
        animatorSet.start();
    }

    public void stopAnimation() {
        try {
            // Cancel is skipped when the set was never built or is not running.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite loop once the view leaves the window.
        stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass applies the visibility first, so startAnimation sees VISIBLE and does not
        // set it again.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
