/*
 * Relative layout that binds its progress view and description text once its children are
 * inflated, and makes itself clickable with a listener that takes no action.
 */
package com.prisanex.background.hd.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.ProgressView;

public class DownloadButton extends RelativeLayout {
    public ProgressView progressView;
    public TextView descView;

    public DownloadButton(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so both fields stay null until onFinishInflate
        // has run and any earlier use of them must expect null.
        progressView = findViewById(R.id.pv_view_download_progress);
        descView = findViewById(R.id.tv_view_download_desc);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
