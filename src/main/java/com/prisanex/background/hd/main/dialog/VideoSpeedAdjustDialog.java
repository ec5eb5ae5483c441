/*
 * A bottom dialog for picking one of four video playback speeds. newInstance stores the caller's
 * current speed as a float argument, initData turns it into a PlaybackSpeed, and initView finds
 * the four option views, highlights the current one and wires debounced clicks. A click on an
 * option goes through onSpeedSelected. It asks the registered listener and saves the speed under
 * "discoverVideoSpeed" only when the listener returns true, then moves the highlight and
 * dismisses. The highlighting in initView reads currentPlaySpeed, so it shows whatever initData
 * set before the views were bound.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.startup.click.ClickDebounceListener;
import app.storage.prefs.SpUtils;
import com.base.lib.player.core.PlaybackSpeed;

/**
 * 调节视频播放速度
 */
public class VideoSpeedAdjustDialog extends BottomBaseDialog {
    public static final String TAG = VideoSpeedAdjustDialog.class.getSimpleName();

    private OnSpeedSelectedListener onItemSpeedSelected;

    private PlaybackSpeed currentPlaySpeed;

    private View mTvSpeedDouble,//2.0X
        mTvSpeedThreeQuqarter,//0.75X
        mTvSpeedNormal,//1.0X
        mTvSpeedOneAndHalf/*1.5X*/;

    /**
     * The speed travels in the arguments Bundle rather than a field, so initData can read it back
     * from getArguments.
     */
    public static VideoSpeedAdjustDialog newInstance(float currentSpeed) {
        Bundle bundle = new Bundle();
        bundle.putFloat("currentSpeed", currentSpeed);

        VideoSpeedAdjustDialog speedAdjustDialog = new VideoSpeedAdjustDialog();
        speedAdjustDialog.setArguments(bundle);
        return speedAdjustDialog;
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_video_speed_adjust;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // When there are no arguments, currentPlaySpeed stays null and no speed option is shown
        // as selected.
        Bundle args = getArguments();
        if (args != null) {
            // The float is compared exactly against the four literals. Any other value, such as
            // 1.25F, matches none of them and falls back to NORMAL_SPEED. A missing key reads as
            // 0.0F and also ends up as NORMAL_SPEED.
            float fstSpped = args.getFloat("currentSpeed");
            if (fstSpped == 2.0F) {
                currentPlaySpeed = PlaybackSpeed.DOUBLE_SPEED;
            } else if (fstSpped == 1.5F) {
                currentPlaySpeed = PlaybackSpeed.ONE_AND_HALF_SPEED;
            } else if (fstSpped == 1.0F) {
                currentPlaySpeed = PlaybackSpeed.NORMAL_SPEED;
            } else if (fstSpped == 0.75F) {
                currentPlaySpeed = PlaybackSpeed.THREE_QUARTERS_SPEED;
            } else currentPlaySpeed = PlaybackSpeed.NORMAL_SPEED;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvSpeedDouble = view.findViewById(R.id.tvSpeedDouble);

        mTvSpeedOneAndHalf = view.findViewById(R.id.tvSpeedOneAndHalf);

        mTvSpeedNormal = view.findViewById(R.id.tvSpeedNormal);

        mTvSpeedThreeQuqarter = view.findViewById(R.id.tvSpeedThreeQuqarter);

        setupCurrentSelect();

        // Cancel dismisses the dialog without calling the listener, so nothing is saved.
        View tvClose = view.findViewById(R.id.tvSpeedCancel);
        tvClose.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mTvSpeedDouble.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onSpeedSelected(v, PlaybackSpeed.DOUBLE_SPEED);
            }
        });

        mTvSpeedOneAndHalf.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onSpeedSelected(v, PlaybackSpeed.ONE_AND_HALF_SPEED);
            }
        });

        mTvSpeedNormal.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onSpeedSelected(v, PlaybackSpeed.NORMAL_SPEED);
            }
        });

        mTvSpeedThreeQuqarter.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onSpeedSelected(v, PlaybackSpeed.THREE_QUARTERS_SPEED);
            }
        });
    }

    /**
     * With no listener registered, a click does nothing and the dialog stays open. With a
     * listener, its return value only decides whether the speed is persisted. The highlight update
     * and the dismiss happen whether it returns true or false.
     */
    private void onSpeedSelected(View v, PlaybackSpeed selected) {
        if (onItemSpeedSelected != null) {
            if (onItemSpeedSelected.onSpeedSelected(v, selected)) {
                SpUtils.putValue("discoverVideoSpeed", selected.value, false);
            }
            currentPlaySpeed = selected;
            setupCurrentSelect();
            dismissAllowingStateLoss();
        }
    }

    /**
     * Sets selected on exactly the view matching currentPlaySpeed, or on none when it is still
     * null. It dereferences all four views, so it can only run after initView has found them.
     */
    private void setupCurrentSelect() {
        mTvSpeedDouble.setSelected(currentPlaySpeed == PlaybackSpeed.DOUBLE_SPEED);

        mTvSpeedOneAndHalf.setSelected(currentPlaySpeed == PlaybackSpeed.ONE_AND_HALF_SPEED);

        mTvSpeedNormal.setSelected(currentPlaySpeed == PlaybackSpeed.NORMAL_SPEED);

        mTvSpeedThreeQuqarter.setSelected(currentPlaySpeed == PlaybackSpeed.THREE_QUARTERS_SPEED);
    }

    public void setOnItemSpeedSelected(OnSpeedSelectedListener listener) {
         this.onItemSpeedSelected = listener;
    }


    /**
     * Implementations return true to have the chosen speed's value written to preferences.
     */
    public interface OnSpeedSelectedListener {
        boolean onSpeedSelected(View v, PlaybackSpeed selected);
    }
}
