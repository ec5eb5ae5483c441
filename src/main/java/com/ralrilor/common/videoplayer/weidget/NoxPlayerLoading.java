/*
 * A loading spinner made of one full-size ImageView that an ObjectAnimator rotates without end,
 * started as soon as the view is constructed. The image comes from the first attribute of
 * attrsSingle and falls back to ic_loading. Overriding setVisibility pauses the animation while
 * the view is hidden and resumes it when the view is shown.
 */
package com.ralrilor.common.videoplayer.weidget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ralrilor.videoplayerlib.R;

public class NoxPlayerLoading extends FrameLayout {
    public static final String TAG=NoxPlayerLoading.class.getSimpleName();
    public ImageView imageView;
    public ObjectAnimator rotateAnimator;
    public @DrawableRes int imageResId;
    public NoxPlayerLoading(Context context) {
        this(context,null);
    }

    public NoxPlayerLoading(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NoxPlayerLoading(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before the child is created, and the TypedArray is recycled
        // straight after use.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.attrsSingle);
        imageResId=typedArray.getResourceId(0, R.drawable.ic_loading);
        typedArray.recycle();

        imageView=new ImageView(getContext());
        imageView.setImageResource(imageResId);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(imageView,layoutParams);

        // One full turn every 400 ms, restarting from 0 with a linear interpolator, gives a
        // constant rotation speed without end.
        rotateAnimator=ObjectAnimator.ofFloat(imageView,"Rotation",0,360);
        rotateAnimator.setDuration(400);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // These pivots belong to the container itself, at half of space_12 on each axis. The
        // animator rotates the image view, whose own pivot is not set here.
        setPivotX(getResources().getDimension(R.dimen.space_12)/2);
        setPivotY(getResources().getDimension(R.dimen.space_12)/2);
        rotateAnimator.start();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The animator keeps its progress through a pause, so showing the view again continues the
     * rotation from where it stopped.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility==View.VISIBLE){
            rotateAnimator.resume();
        }else{
            rotateAnimator.pause();
        }
    }
}
