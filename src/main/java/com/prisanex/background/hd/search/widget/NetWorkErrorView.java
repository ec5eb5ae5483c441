package com.prisanex.background.hd.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.background.hd.R;

/**
 * The page shown in place of a list when loading failed; a tap on retry (or on the page) calls the
 * listener's clickRetry.
 */
public class NetWorkErrorView extends LinearLayout {

    public interface OnNetWorkErrorListener {
        void clickRetry();
    }

    public interface OnRetryListener extends OnNetWorkErrorListener {
    }

    public interface RetryListener extends OnNetWorkErrorListener {
    }

    private OnNetWorkErrorListener listener;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        setOnClickListener(v -> retry());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View retry = findViewById(R.id.tv_retry);
        if (retry != null) {
            retry.setOnClickListener(v -> retry());
        }
    }

    private void retry() {
        if (listener != null) {
            listener.clickRetry();
        }
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        this.listener = listener;
    }

    /** Light text on a dark page, or dark text on a light one. */
    public void setDark(boolean dark) {
        int color = dark ? Color.WHITE : Color.DKGRAY;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }
}
