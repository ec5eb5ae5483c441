/*
 * Builds the bottom guide panel from a GuideContent and animates a pointer tapping a target inside
 * it. The constructor inflates the layout and applies the background, texts and icon. It then
 * fills the indicator row with one numbered dot per step, joined by lines, with the current step
 * highlighted. startAnimation and stopAnimation share the animating flag and the animator field to
 * run and cancel a looping pointer animation. The close button reports through
 * OnGuideActionListener, and updateGuide later swaps the description text and reapplies the
 * highlight.
 */
package com.ralrilor.app.permissionlib.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.guide.model.GuideContent;

import com.prisanex.background.hd.R;
import com.ralrilor.app.permissionlib.guide.bean.PermissionGuideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导提示View
 */
public class BottomGuideView extends LinearLayout {
    public final TextView titleView;
    public ImageView iconView;
    public LinearLayout.LayoutParams lineParams;
    public LinearLayout.LayoutParams dotParams;
    public final View background;
    public TextView descView;
    public LinearLayout indicatorLayout;
    public int currentIndex;
    public int total;
    public List<TextView> indicators = new ArrayList<>();
    public ImageView closeButton;
    public Context context;
    public GuideContent guide;
    public ImageView pointerIcon;
    public ImageView pointerView;
    public View targetView;
    public ValueAnimator animator;
    public boolean animating = false;

    public BottomGuideView(Context context, @NonNull GuideContent guideInfo, final OnGuideActionListener listener) {
        super(context);
        this.context = context;
        this.guide = guideInfo;
        // The step count comes from guideInfo.total and the highlighted step from guideInfo.index.
        total = guideInfo.total;
        currentIndex = guideInfo.index;
        setOrientation(LinearLayout.VERTICAL);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        View.inflate(context, R.layout.layout_guide_bottom, this);
        background = findViewById(R.id.container);
        indicatorLayout = findViewById(R.id.layout_indicator);
        iconView = findViewById(R.id.iv_icon);
        closeButton = findViewById(R.id.closeButton);
        descView = findViewById(R.id.tv_guide_desc);
        titleView = findViewById(R.id.tv_guide_title);
        pointerView = findViewById(R.id.view_guide_pointer);
        pointerIcon = findViewById(R.id.iv_guide_pointer_icon);
        targetView = findViewById(R.id.view_guide_target);

        // A colorRes of -1 selects the fixed default color for both the background and the dot
        // text. Otherwise the same id serves as the background resource and, through getColor, as
        // the text color, so it must name a color resource.
        int bgRes = guideInfo.colorRes;

        if (bgRes != -1) {
            background.setBackgroundResource(bgRes);
        } else {
            background.setBackgroundColor(Color.parseColor("#5138C2"));
        }

        // The listener is called before the animation is stopped; with a null listener the click
        // only stops the animation.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onGuideDismiss();
                }

                stopAnimation();
            }
        });

        // label fills descView and description fills titleView; an empty value keeps the layout's
        // own text.
        if (!TextUtils.isEmpty(guideInfo.label)) {
            descView.setText(guideInfo.label);
        }

        if (!TextUtils.isEmpty(guideInfo.description)) {
            titleView.setText(guideInfo.description);
        }

        if (guideInfo.iconRes > 0) {
            iconView.setImageResource(guideInfo.iconRes);
        }

        // currentIndex must be below total: total 3 with index 3 throws, while index 2 highlights
        // the last dot. A negative index passes this check and leaves every dot faded.
        if (total <= currentIndex) {
            throw new RuntimeException("total < curIndex");
        }

        // Makes total dots and total minus one dividers. For total 3 the row is 20+55+20+55+20 =
        // 170 dp wide, each divider being 45 dp plus 5 dp of margin on each side.
        for (int i = 0; i < total; i++) {
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.drawable.shape_indicator_bg);
            textView.setText(String.valueOf(i + 1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

            if (bgRes != -1) {
                textView.setTextColor(getResources().getColor(bgRes));
            } else {
                textView.setTextColor(Color.parseColor("#5138C2"));
            }

            textView.setGravity(Gravity.CENTER);

            if (i == currentIndex) {
                textView.setAlpha(1f);
            } else {
                textView.setAlpha(0.2f);
            }

            // One LayoutParams instance is created on the first pass and shared by every dot, as
            // lineParams is shared by every divider.
            if (dotParams == null) {
                dotParams = new LayoutParams(dp2px(20), dp2px(20));
            }

            indicators.add(textView);
            indicatorLayout.addView(textView, dotParams);

            if (i != total - 1) {
                View dividerView = new View(context);
                dividerView.setBackgroundResource(R.drawable.shape_indicator_line);

                if (lineParams == null) {
                    lineParams = new LayoutParams(dp2px(45), dp2px(1));
                    lineParams.rightMargin = lineParams.leftMargin = dp2px(5);
                }

                indicatorLayout.addView(dividerView, lineParams);
            }
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 45 dp at density 1.5 gives 67.5
     * + 0.5 = 68 px.
     */
    public int dp2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Returns at once while already animating. The animator itself is built later, in a Runnable
     * posted to pointerView, which reads view widths and positions when it runs.
     */
    public void startAnimation() {
        if (animating) {
            return;
        }

        pointerView.post(new Runnable() {
            @Override
            public void run() {
                // A stop before this ran, or an animator that an earlier post already started,
                // leaves it at that.
                if (!animating || animator != null && animator.isStarted()) {
                    return;
                }
                // The x distance from the pointer's center to the target's center, taken from
                // widths and left edges in the parent. For example, a target centered at 300 and a
                // pointer centered at 100 give 200.
                float targetPointerPosition = targetView.getWidth() / 2f + targetView.getLeft() - (pointerView.getWidth() / 2f + pointerView.getLeft());
                // Values run from 0 to the distance and on to twice the distance within each
                // second, restarting until cancelled.
                animator = ValueAnimator.ofFloat(0f, targetPointerPosition, targetPointerPosition * 2f);
                animator.setDuration(1000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();

                        // With distance 200, up to 200 the pressed pointer moves right while the
                        // target, offset by -(200 - value), travels with it and lands in place. Up
                        // to 360 the released pointer stays and the target hides. Beyond that,
                        // both translations reset to 0 for the next loop.
                        if (value <= targetPointerPosition) {
                            pointerIcon.setImageResource(R.drawable.img_pointer_click);
                            targetView.setVisibility(VISIBLE);
                            targetView.setTranslationX(-(targetPointerPosition - value));
                            pointerView.setTranslationX(value);
                        } else if (value <= targetPointerPosition * 1.8f) {
                            pointerIcon.setImageResource(R.drawable.img_pointer_loose);
                            targetView.setVisibility(INVISIBLE);
                        } else {
                            pointerIcon.setImageResource(R.drawable.img_pointer_normal);
                            targetView.setVisibility(INVISIBLE);
                            pointerView.setTranslationX(0);
                            targetView.setTranslationX(0);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // show the pressed pointer and target right from the start
                        pointerIcon.setImageResource(R.drawable.img_pointer_click);
                        targetView.setVisibility(VISIBLE);
                    }
                });
                animator.start();
            }
        });

        // Set right after posting, before the Runnable runs, so the Runnable proceeds unless
        // stopAnimation clears the flag in between.
        animating = true;
    }

    /**
     * A cancelled animator reports not started, so a later startAnimation builds and starts a new
     * one.
     */
    public void stopAnimation() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
        }
        animating = false;
    }

    /**
     * Only the text comes from the bean; the highlighted dot follows guide.index from the
     * GuideContent. An index past the last dot leaves the alpha values unchanged, and a null bean
     * changes nothing.
     */
    public void updateGuide(PermissionGuideBean guide) {
        if (guide != null) {
            if (!TextUtils.isEmpty(guide.getDesc())) {
                descView.setText(guide.getDesc());
            }

            if (this.guide.index < indicators.size()) {
                for (int i = 0; i < indicators.size(); i++) {
                    TextView btn = indicators.get(i);
                    if (i == this.guide.index) {
                        btn.setAlpha(1f);
                    } else {
                        btn.setAlpha(0.2f);
                    }
                }
            }
        }
    }

    public void setViewActionListener(OnGuideActionListener listener) {

    }

    /**
     * DialogActivity implements this and finishes when the close button fires onGuideDismiss.
     */
    public interface OnGuideActionListener {
        /**
         * 弹窗关闭时回调
         */
        void onGuideDismiss();
    }
}
