/*
 * A centered dialog with a title, a message, a negative button and a positive button, each filled
 * from a string passed to newInstance. onCreate hands the arguments to initData, which copies them
 * into fields. initView then shows each view with its text, or hides it when the string is null or
 * empty. Button clicks go to listener objects that receive this dialog, and closing on pause can
 * be switched off.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.NegativeButtonClickListener;
import app.dialog.PositiveButtonClickListener;

/**
 * 普通弹窗
 */
public class NormalAlterDialog extends FloatingBaseDialog {
    public static final String TAG = NormalAlterDialog.class.getSimpleName();
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_NEGATIVE = "KEY_NEGATIVE";
    public static final String KEY_POSITIVE = "KEY_POSITIVE";

    /**
     * Null strings are stored as well, and later hide the matching view.
     */
    public static NormalAlterDialog newInstance(String title, String content, String negative, String positive) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_NEGATIVE, negative);
        args.putString(KEY_POSITIVE, positive);
        NormalAlterDialog fragment = new NormalAlterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private String title;
    private String content;
    private String negativeStr;
    private String positiveStr;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvBtnNegative;
    private TextView mTvBtnPositive;
    /**
     * Defaults to true, which keeps the base behavior of closing on pause.
     */
    private boolean dismissOnPause = true;

    @Override
    public int getLayoutID() {
        return 2131492975;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle here is the arguments bundle from onCreate. Keys are checked first, so any
        // missing key leaves its field null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_TITLE)) {
                title = savedInstanceState.getString(KEY_TITLE);
            }
            if (savedInstanceState.containsKey(KEY_CONTENT)) {
                content = savedInstanceState.getString(KEY_CONTENT);
            }
            if (savedInstanceState.containsKey(KEY_NEGATIVE)) {
                negativeStr = savedInstanceState.getString(KEY_NEGATIVE);
            }
            if (savedInstanceState.containsKey(KEY_POSITIVE)) {
                positiveStr = savedInstanceState.getString(KEY_POSITIVE);
            }
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mTvBtnNegative = rootView.findViewById(2131298017);
        mTvBtnPositive = rootView.findViewById(2131298019);
        mTvTitle = rootView.findViewById(2131298080);
        mTvContent = rootView.findViewById(2131298068);
        mTvBtnNegative.setOnClickListener(new NegativeButtonClickListener(this));
        mTvBtnPositive.setOnClickListener(new PositiveButtonClickListener(this));
        // Example: newInstance("Title", null, null, "OK") shows only the title and the positive
        // button.
        setTvText(title, mTvTitle);
        setTvText(content, mTvContent);
        setTvText(negativeStr, mTvBtnNegative);
        setTvText(positiveStr, mTvBtnPositive);

    }

    @Override
    public boolean needDismissOnPause() {
        return dismissOnPause;
    }

    /**
     * Read in onPause through needDismissOnPause, so a change takes effect at the next pause;
     * false keeps the dialog open across pauses.
     */
    public void setDismissOnPause(boolean dismissOnPause) {
        this.dismissOnPause = dismissOnPause;
    }

    /**
     * Null and empty text both hide the view with GONE, so the view takes up no space in the
     * layout.
     */
    private void setTvText(String text, TextView tv) {
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }
}
