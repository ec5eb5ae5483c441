/*
 * Shows a centered pop-up with two text buttons. Both clicks go through ClickDebounceListener: one
 * opens PlayListActivity and then closes the pop-up, and the other only closes it.
 * FloatingBaseDialog and BaseDialogFragment supply the sizing, the animation and the closing on
 * pause.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.startup.click.ClickDebounceListener;

import com.prisanex.background.hd.setting.activity.PlayListActivity;

/**
 * 自动换图列表满提示弹窗
 */
public class AutoCycleListFullDialog extends FloatingBaseDialog {
    public static final String TAG = AutoCycleListFullDialog.class.getSimpleName();

    /**
     * Sets an empty arguments bundle, so initData receives a non-null bundle with no keys.
     */
    public static AutoCycleListFullDialog newInstance() {
        Bundle args = new Bundle();
        AutoCycleListFullDialog fragment = new AutoCycleListFullDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private TextView mTvOk;
    private TextView mTvIgnore;

    @Override
    public int getLayoutID() {
        return 2131492976;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mTvOk = rootView.findViewById(2131298178);
        mTvIgnore = rootView.findViewById(2131298117);
        mTvOk.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                // Uses the fragment's context, and launches before dismiss starts removing the
                // fragment.
                PlayListActivity.launch(getContext());
                dismiss();
            }
        });
        mTvIgnore.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
    }
}
