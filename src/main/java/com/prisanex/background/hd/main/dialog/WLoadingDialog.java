/*
 * A centered loading dialog that the user cannot cancel by touching outside it. It shows an icon
 * that bounces down and back while a shadow beneath it shrinks and grows in step. initViews binds
 * the views through ButterKnife and computes the bounce distance. show builds the looping
 * AnimatorSet on first use and only restarts it afterwards, and dismiss cancels it. Both the
 * dismiss listener and the animation listener are handed this dialog.
 */
package com.prisanex.background.hd.main.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prisanex.background.hd.R;

import app.dialog.CenteredDialog;
import app.dialog.LoadingAnimationListener;
import app.dialog.LoadingDismissListener;
import com.blankj.utilcode.util.SizeUtils;

public class WLoadingDialog extends CenteredDialog {

    @BindView(R.id.iv_loading_view)
    public ImageView ivLoadingView;
    @BindView(R.id.iv_shadow)
    public ImageView ivShadow;
    public int bounceOffset;
    public AnimatorSet animatorSet;

    public WLoadingDialog(@NonNull Context context) {
        super(context);
        setOnDismissListener(new LoadingDismissListener(this));
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_dialog_w_load, null);
    }

    @Override
    public void initViews(View contentView) {
        ButterKnife.bind(this, contentView);
        cancelOnTouchOutside = false;
        ivLoadingView.setImageResource(R.drawable.ic_loading_view);
        ivShadow.setImageResource(R.drawable.ic_shadow);
        // The offset is 10 dp converted to pixels. It is captured into the animator the first time
        // show runs, so later changes to it have no effect.
        bounceOffset = SizeUtils.dp2px(10.0F);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation is cancelled only if it is running, so dismissing a dialog that was never
        // shown leaves animatorSet null.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        if (animatorSet == null) {
            // The icon moves down by bounceOffset and back while the shadow scales to 60% and back
            // on both axes. The set's 700 ms duration is applied to all three animators, so the
            // bounce and the shadow stay in phase. Each animator repeats indefinitely.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivLoadingView, "translationY", 0, bounceOffset, 0);
            final ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(ivShadow, "scaleX", 1, 0.6f, 1);
            final ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(ivShadow, "scaleY", 1, 0.6f, 1);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleXAni.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAni.setRepeatCount(ValueAnimator.INFINITE);

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(700);
            animatorSet.playTogether(objectAnimator, scaleXAni, scaleYAni);
            animatorSet.addListener(new LoadingAnimationListener(this));
            animatorSet.start();
        } else {
            animatorSet.start();
        }

    }

}
