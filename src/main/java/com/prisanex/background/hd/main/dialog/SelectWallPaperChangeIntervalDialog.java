/*
 * Bottom dialog offering five intervals for automatic wallpaper changes. Each option passes its
 * interval in milliseconds to onClickedAction, which dismisses, looks up a label string resource
 * in sTimeIntervalMap and reports both value and label to the listener. A static debug flag
 * divides every interval by reduce. The effective values are computed at class initialisation and
 * recomputed only by reFreshInterval, so toggling debug needs that call afterwards. The map holds
 * both full and reduced values as keys, so a label is found in either mode.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.startup.click.ClickDebounceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 选择自动换壁纸间隔弹框
 */
public class SelectWallPaperChangeIntervalDialog extends BottomBaseDialog {

    public static final String TAG = SelectWallPaperChangeIntervalDialog.class.getSimpleName();
    private TextView mIntervalEverday;
    private TextView mInterval12Hours;
    private TextView mInterval3Hours;
    private TextView mInterval1Hours;
    private TextView mIntervalhalfHour;
    private TextView mTvCancel;
    /**
     * Read only by the initialisers of the effective intervals and by reFreshInterval; changing it
     * alone leaves those fields as they were.
     */
    public static boolean debug = false;
    /**
     * Debug divisor: a day of 86,400,000 ms becomes 2,880,000 ms, which is 48 minutes.
     */
    public final static int reduce = 30;
    private OnIntervalSelectedListener selectedListener;
    /**
     * These products are computed in int and then widened. The largest, 86,400,000, stays below
     * the int maximum, so nothing overflows.
     */
    public static long interval_ever_day_num = 24 * 60 * 60 * 1000;
    public static long interval_half_day_num = 12 * 60 * 60 * 1000;
    public static long interval_three_hours_num = 3 * 60 * 60 * 1000;
    public static long interval_an_hour_num = 60 * 60 * 1000;
    public static long interval_half_hour_num = 30 * 60 * 1000;
    public static long interval_minute = 60 * 1000;

    /**
     * Effective intervals that the option handlers pass on. In debug mode the half hour becomes
     * 1,800,000 / 30 = 60,000 ms, one minute.
     */
    public static long interval_ever_day = debug ? interval_ever_day_num / reduce : interval_ever_day_num;
    public static long interval_half_day = debug ? interval_half_day_num / reduce : interval_half_day_num;
    public static long interval_three_hours = debug ? interval_three_hours_num / reduce : interval_three_hours_num;
    public static long interval_an_hour = debug ? interval_an_hour_num / reduce : interval_an_hour_num;
    public static long interval_half_hour = debug ? interval_half_hour_num / reduce : interval_half_hour_num;

    /**
     * Keys are Long, and a long lookup autoboxes, so only exact values match. The reduced keys
     * 2,880,000, 1,440,000, 360,000, 120,000 and 60,000 differ from every full key, so no entry
     * overwrites another.
     */
    public static final Map<Long, Integer> sTimeIntervalMap = new HashMap<Long, Integer>() {
        {
            put(interval_ever_day_num, 2131820746);
            put(interval_ever_day_num / reduce, 2131820746);
            put(interval_half_day_num, 2131820848);
            put(interval_half_day_num / reduce, 2131820848);
            put(interval_three_hours_num, 2131820851);
            put(interval_three_hours_num / reduce, 2131820851);
            put(interval_an_hour_num, 2131820849);
            put(interval_an_hour_num / reduce, 2131820849);
            put(interval_half_hour_num, 2131820850);
            put(interval_half_hour_num / reduce, 2131820850);
        }
    };

    /**
     * Attaches an empty arguments Bundle, since the dialog takes no parameters.
     */
    public static SelectWallPaperChangeIntervalDialog newInstance() {
        Bundle args = new Bundle();
        SelectWallPaperChangeIntervalDialog fragment = new SelectWallPaperChangeIntervalDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return 2131493003;
    }

    @Override
    public boolean needFullScreen() {
        return false;
    }

    @Override
    public boolean needWidthFullScreen() {
        return true;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mIntervalEverday = view.findViewById(R.id.fragment_select_wallpaper_change_interval_everyday);
        mInterval12Hours = view.findViewById(R.id.fragment_select_wallpaper_change_interval_12h);
        mInterval3Hours = view.findViewById(R.id.fragment_select_wallpaper_change_interval_3h);
        mInterval1Hours = view.findViewById(R.id.fragment_select_wallpaper_change_interval_1h);
        mIntervalhalfHour = view.findViewById(R.id.fragment_select_wallpaper_change_interval_30min);
        mTvCancel = view.findViewById(R.id.fragment_select_wallpaper_bottom_dialog_cancel);
        // 设置点击事件
        mIntervalEverday.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // The static field is read at click time, so a reFreshInterval call made while the
                // dialog is open is already reflected here.
                onClickedAction(interval_ever_day);
            }
        });
        mInterval12Hours.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onClickedAction(interval_half_day);
            }
        });
        mInterval3Hours.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onClickedAction(interval_three_hours);
            }
        });
        mInterval1Hours.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onClickedAction(interval_an_hour);
            }
        });
        mIntervalhalfHour.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                onClickedAction(interval_half_hour);
            }
        });
        mTvCancel.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Cancel only dismisses; the listener is not called.
                dismiss();
            }
        });
    }

    private void onClickedAction(long timeInterval) {
        // Dismisses first, so the dialog closes even when no label is found or no listener is set.
        dismiss();
        // A value that is not a key yields null, and the listener is then skipped silently.
        Integer id = sTimeIntervalMap.get(timeInterval);
        if (null != selectedListener && null != id) {
            // The label comes from the application context rather than the dialog's own.
            String interval = AppContext.getContext().getResources().getString(id);
            selectedListener.onIntervalSelected(timeInterval, interval);
        }
    }

    public void setSelectedListener(OnIntervalSelectedListener selectedListener) {
        // Stored reference read on each selection; null means selections only close the dialog.
        this.selectedListener = selectedListener;
    }

    public interface OnIntervalSelectedListener {
        /**
         * The value is in milliseconds and already reduced in debug mode; the label is the
         * resolved string for that interval.
         */
        void onIntervalSelected(long value, String label);
    }

    /**
     * 根据debug刷新时间间隔
     */
    public static void reFreshInterval() {
        interval_ever_day = debug ? interval_ever_day_num / reduce : interval_ever_day_num;
        interval_half_day = debug ? interval_half_day_num / reduce : interval_half_day_num;
        interval_three_hours = debug ? interval_three_hours_num / reduce : interval_three_hours_num;
        interval_an_hour = debug ? interval_an_hour_num / reduce : interval_an_hour_num;
        interval_half_hour = debug ? interval_half_hour_num / reduce : interval_half_hour_num;
    }
}
