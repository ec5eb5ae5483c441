/*
 * Draws a circular countdown: a background disc, an arc whose sweep follows angle, and centered
 * text showing the seconds left, "0" or "skip". startCountDownTime drives two clocks together: a
 * ValueAnimator that shrinks angle from pauseAngle to 0 over the given seconds, and the
 * once-per-second CountDownTimer from startCountDown that updates the text. pauseCount saves the
 * remaining seconds and the arc fraction; resumeCount restarts both from them. In
 * MODE_TIME_TO_NEXT the end of the count sets isCanSkip.
 */
package com.talvirio.sdk.agreement.vast.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.talvirio.sdk.agreement.utils.DensityUtils;
import com.talvirio.sdk.R;

public class VideoTimeCountdownView extends View {
    private static final String TAG = "VideoTimeCountdownView";
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint innerCirclePaint;

    /**
     * These sizes are used as raw pixels; only textSize is converted from sp in init.
     */
    private int bgCircleWidth = 2;
    private int bgCircleRadius = 20;
    private int progressCircleWidth = 4;
    private int centerOffset = 5;
    private float textSize = 10f;
    private String timeText = "0";

    /**
     * Seconds counter decremented on each tick; it starts one above the requested time so the
     * first tick shows that time.
     */
    private long leftTime = 0;

    /**
     * Fraction of a full circle, from 1 down to 0; onDraw sweeps -(360 * angle) degrees from the
     * top at -90, so the sweep is negative.
     */
    private float angle = 0.0f;
    private float startAngle = -90f;

    public static final int MODE_FULL_TIME = 0;
    public static final int MODE_TIME_TO_NEXT = 1;

    private int mode = MODE_FULL_TIME;
    private boolean isCanSkip = false;
    private boolean isFinish = false;

    /**
     * Saved by pauseCount; a pauseAngle of 1 makes the first run start with a full circle.
     */
    public long pauseTime = 0;
    public float pauseAngle = 1f;


    public VideoTimeCountdownView(Context context) {
        this(context, null);
    }

    public VideoTimeCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setDither(true);
        bgPaint.setStrokeWidth(bgCircleWidth);
        bgPaint.setColor(getResources().getColor(R.color.agreement_video_count_down_bg));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressCircleWidth);
        progressPaint.setColor(getResources().getColor(R.color.agreement_video_count_down_circle));

        innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setDither(true);
        innerCirclePaint.setColor(getResources().getColor(R.color.agreement_video_count_down_bg));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSize));
    }

    public boolean isCanSkip() {
        return isCanSkip;
    }

    /**
     * With the defaults, radius 20 and offset 5, the disc is centered at (25, 25) and the arc
     * rectangle spans 5 to 45. The text is centered horizontally by its measured width, and
     * vertically by subtracting the mean of descent and ascent, since ascent is negative.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画背景圆
        canvas.drawCircle(bgCircleRadius + centerOffset, bgCircleRadius + centerOffset, bgCircleRadius, bgPaint);

        // 画进度按钮
        RectF rect = new RectF(centerOffset, centerOffset, bgCircleRadius * 2 + centerOffset, bgCircleRadius * 2 + centerOffset);
        // Example: an angle of 0.5 gives a sweep of -180 degrees from the top.
        canvas.drawArc(rect, startAngle, -(360 * angle), false, progressPaint);

        //画数字
        float allTextSize = textPaint.measureText(timeText);
        float v = (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(timeText, bgCircleRadius - allTextSize / 2 + centerOffset,
                bgCircleRadius - v + centerOffset, textPaint);
    }


    /**
     * Any non-exact dimension is forced to the padding plus the diameter, the wider stroke and
     * centerOffset; with the defaults and no padding that is 40 + 4 + 5 = 49 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        synchronized (this) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            int maxStrokeWidth = Math.max(bgCircleWidth, progressCircleWidth);
            if (widthMode != MeasureSpec.EXACTLY) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        getPaddingLeft() + bgCircleRadius * 2 + maxStrokeWidth + getPaddingRight() + centerOffset,
                        MeasureSpec.EXACTLY);
            }
            if (heightMode != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        getPaddingTop() + bgCircleRadius * 2 + maxStrokeWidth + getPaddingBottom() + centerOffset,
                        MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setCountdownMode(int mode) {
        this.mode = mode;
    }

    /**
     * The new radius is only stored; this method neither requests a layout nor redraws.
     */
    public void setRadius(int radius) {
        bgCircleRadius = radius;
    }

    /**
     * The current animated fraction is read before cancel so a resume continues the arc from
     * there. Cancelling makes the animator call onAnimationCancel and then onAnimationEnd, which
     * leaves the view unclickable.
     */
    public void pauseCount() {
        pauseTime = leftTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (animator != null) {
            pauseAngle = (Float) animator.getAnimatedValue();
            animator.cancel();
        }
    }

    public void resumeCount() {
        // Nothing resumes if pauseTime is 0 or the timer has finished. Example: pauseTime 3 gives
        // a 3-second animation, and startCountDown sets leftTime to 4.
        if (pauseTime > 0) {
            leftTime = pauseTime + 1;
            if (!isFinish) {
                startCountDownTime(pauseTime);
            }
        }

    }

    public CountDownTimer countDownTimer;
    public ValueAnimator animator;

    /**
     * The timer runs for time + 1 seconds with a one-second interval. Example: time 3 sets
     * leftTime to 4, so the ticks count the text down through 3, 2 and 1.
     */
    public void startCountDown(long time) {
        leftTime = time + 1;
        countDownTimer = new CountDownTimer(time * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime -= 1;
                long leftSecond = (long) (leftTime);
                // At zero or below the text switches to "skip" or "0" ahead of onFinish.
                if (leftTime <= 0) {
                    if (mode == MODE_TIME_TO_NEXT) {
                        isCanSkip = true;
                        timeText = "skip";
                    } else {
                        timeText = "0";
                    }
                } else {
                    timeText = String.valueOf(leftTime);
                }
                invalidate();
            }

            @Override
            public void onFinish() {
                if (mode == MODE_TIME_TO_NEXT) {
                    isCanSkip = true;
                    timeText = "skip";
                } else {
                    timeText = "0";
                }
                // Once set, resumeCount no longer restarts anything.
                isFinish = true;
                invalidate();
            }
        };
        countDownTimer.start();
    }

    /**
     * The view stays unclickable while the arc runs linearly from pauseAngle to 0 over time
     * seconds; the text timer is started last, with the same time.
     */
    public void startCountDownTime(long time) {
        setClickable(false);
        animator = ValueAnimator.ofFloat(pauseAngle, 0);
        animator.setDuration(time * 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            // Each run adds its own listener, so every start has a fresh cancelled flag.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //单位秒
                if (leftTime >= 0 && !cancelled) {
                    setClickable(true);
                } else {
                    setClickable(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        startCountDown(time);
    }

}
