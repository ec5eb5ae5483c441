/*
 * Looks up a guide step's image, description and step-label views once at construction. An adapter
 * then fills them through the public fields without repeating the view lookups.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

public class TiktokGuideHolder extends RecyclerView.ViewHolder {
    public ImageView ivGuide;
    public TextView tvDesc;
    public TextView tvStep;

    public TiktokGuideHolder(@NonNull View itemView) {
        super(itemView);
        ivGuide = itemView.findViewById(R.id.iv_guide);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvStep = itemView.findViewById(R.id.tv_step);
    }
}
