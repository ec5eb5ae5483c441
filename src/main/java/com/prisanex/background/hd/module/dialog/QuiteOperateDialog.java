/*
 * Floating dialog built on FloatingBaseDialog from the dialog_quite_operate layout, with a cancel
 * and an ok text button. Their clicks go to QuitDialogCancelListener and QuitDialogOkListener,
 * each of which is given this dialog.
 */
package com.prisanex.background.hd.module.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.dialog.FloatingBaseDialog;

import app.ui.quitdialog.QuitDialogCancelListener;
import app.ui.quitdialog.QuitDialogOkListener;

public class QuiteOperateDialog extends FloatingBaseDialog {

    public static final String TAG = QuiteOperateDialog.class.getSimpleName();
    private TextView mTvCancel;
    private TextView mTvOk;

    /**
     * Created with an empty argument bundle; this class never reads any arguments back.
     */
    public static QuiteOperateDialog newInstance() {
        Bundle args = new Bundle();
        QuiteOperateDialog fragment = new QuiteOperateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // super.initView runs first. Both ids must exist in the layout, or the setOnClickListener
        // calls fail on a null view.
        super.initView(view);
        mTvCancel = view.findViewById(R.id.tv_quite_operate_cancel);
        mTvOk = view.findViewById(R.id.tv_quite_operate_ok);
        mTvCancel.setOnClickListener(new QuitDialogCancelListener(this));
        mTvOk.setOnClickListener(new QuitDialogOkListener(this));
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_quite_operate;
    }

}
