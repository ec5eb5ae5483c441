/*
 * A frame layout that inflates a content layout and wires its two buttons. The positive button
 * gets a DownloadCompleteClickListener and the negative button a DownloadCompleteTouchListener,
 * each given this view. The inflated content is kept in contentView, and the two buttons stay
 * public fields.
 */
package com.prisanex.background.hd.main.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.DownloadCompleteClickListener;
import app.dialog.DownloadCompleteTouchListener;

/**
 * 下载完成提示视图
 */
public class DownloadCompleteView extends FrameLayout {

    public final View contentView;
    public TextView positiveButton;
    public TextView negativeButton;

    public DownloadCompleteView(@NonNull Context context) {
        super(context);


        contentView = LayoutInflater.from(getContext()).inflate(2131492987, this, false);
        ImageView imageColse = contentView.findViewById(2131296951);
        positiveButton = contentView.findViewById(2131298112);
        negativeButton = contentView.findViewById(2131298021);
        TextView sharedWallpaperTipsTextView = contentView.findViewById(2131298295);

        positiveButton.setOnClickListener(new DownloadCompleteClickListener(this));
        negativeButton.setOnClickListener(new DownloadCompleteTouchListener(this));




    }
}
