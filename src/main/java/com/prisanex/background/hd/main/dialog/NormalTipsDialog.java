/*
 * A centered dialog with an optional title, a message and one button, whose click goes to a
 * TipsPositiveClickListener holding this dialog. newInstance copies the non-empty fields of a
 * TipsParams into the arguments, and onCreate passes them to initData, which applies defaults.
 * initView then puts the values into the views.
 */
package com.prisanex.background.hd.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisanex.background.hd.R;

import app.base.AppContext;
import app.dialog.TipsPositiveClickListener;

public class NormalTipsDialog extends FloatingBaseDialog {
    public static final String TAG = NormalTipsDialog.class.getSimpleName();

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_CONTENT = "KEY_CONTENT";
    public static final String KEY_KEY_STR = "KEY_KEY_STR";
    public static final String KEY_CONTENT_CENTER = "KEY_CONTENT_CENTER";

    /**
     * Passes null params, so the arguments bundle is empty. initData then uses every default: an
     * empty title and content, the msg_ok string for the button, and centered content.
     */
    public static NormalTipsDialog newInstance() {
        return newInstance(null);
    }

    private String mTitle;
    private String mContent;
    private String buttonString;
    private boolean contentCenter;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvBtn;

    /**
     * Null until initView has run.
     */
    public TextView getmTvContent() {
        return mTvContent;
    }

    @Override
    public int getLayoutID() {
        return 2131492997;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle is the arguments from onCreate, and newInstance always sets one, so the
        // defaults below fill any missing key.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString(KEY_TITLE, "");
            mContent = savedInstanceState.getString(KEY_CONTENT, "");
            buttonString = savedInstanceState.getString(KEY_KEY_STR, AppContext.getApp().getResources().getString(R.string.msg_ok));
            contentCenter = savedInstanceState.getBoolean(KEY_CONTENT_CENTER, true);
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mTvTitle = rootView.findViewById(2131298296);
        mTvContent = rootView.findViewById(2131298048);
        mTvBtn = rootView.findViewById(2131298179);
        // An empty title hides the title view, but empty content keeps whatever text the layout
        // already holds.
        if(!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }
        // Centered by default; only a false value under KEY_CONTENT_CENTER aligns the content to
        // the start.
        mTvContent.setGravity(contentCenter?Gravity.CENTER:Gravity.START);
        if(!TextUtils.isEmpty(buttonString)) {
            mTvBtn.setText(buttonString);
        }
        mTvBtn.setOnClickListener(new TipsPositiveClickListener(this));
    }

    public static NormalTipsDialog newInstance(@Nullable TipsParams params) {
        Bundle args = new Bundle();
        // Empty strings are left out so that initData falls back to its defaults. For example, a
        // TipsParams with only content set shows no title and uses the msg_ok button label.
        if(params!=null) {
            if (!TextUtils.isEmpty(params.title)) {
                args.putString(KEY_TITLE, params.title);
            }
            if (!TextUtils.isEmpty(params.content)) {
                args.putString(KEY_CONTENT, params.content);
            }
            if (!TextUtils.isEmpty(params.buttonText)) {
                args.putString(KEY_KEY_STR, params.buttonText);
            }
            args.putBoolean(KEY_CONTENT_CENTER, true);
        }
        NormalTipsDialog fragment = new NormalTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }


    public static class TipsParams {
        public String content;
        public String title;
        public String buttonText;
    }
}
