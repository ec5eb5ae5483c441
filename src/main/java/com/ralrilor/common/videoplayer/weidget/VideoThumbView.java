/*
 * A thumbnail image that also listens to player events, although only onVideoSizeChanged acts on
 * them. That callback stores the video size in the MeasureHelper and turns on ratio measuring when
 * both dimensions are nonzero. From then on, onMeasure uses the two specs the helper computes.
 */
package com.ralrilor.common.videoplayer.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralrilor.videoplayerlib.R;

import app.video.listener.PlayerEventListener;
import app.modules.video.player.render.MeasureHelper;

/**
 * Thumbnail that measures like the video once a size is known, using the scale type read from XML
 * or set through {@link #setScreenScaleType(int)}.
 */
public class VideoThumbView extends AppCompatImageView implements PlayerEventListener {
    private int screenScaleType;
    private MeasureHelper mMeasureHelper;
    /**
     * Becomes true once a size with both dimensions nonzero arrives, and a later zero size turns
     * it off again.
     */
    private boolean getVideoSize;
    public VideoThumbView(Context context) {
        this(context,null);
    }

    public VideoThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.attrsSingleAlt);
        // Reads the first attribute of attrsSingleAlt, with 1001 as the default, and copies it
        // into the helper so the field and the helper agree.
        screenScaleType=typedArray.getInt(0, 1001);
        typedArray.recycle();
        mMeasureHelper=new MeasureHelper();
        mMeasureHelper.screenScaleType = screenScaleType;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getVideoSize) {
            // The helper returns the adjusted width spec at index 0 and the height spec at index
            // 1.
            int[] radioSpec = mMeasureHelper.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(radioSpec[0], radioSpec[1]);
        } else {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onError(Throwable e, int conText, int speed) {
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // No layout is requested here, so the new size only takes effect on the next measure pass.
        getVideoSize = width != 0 && height != 0;
        mMeasureHelper.videoWidth = width;
        mMeasureHelper.videoHeight = height;
    }

    /**
     * Like a size change, a new scale type is picked up only at the next measure pass, because no
     * relayout is requested.
     */
    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
        mMeasureHelper.screenScaleType = screenScaleType;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
