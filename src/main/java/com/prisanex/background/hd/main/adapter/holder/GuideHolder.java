/*
 * Looks up the guide row's image and title views once per inflated item, so an adapter can rebind
 * them without repeating findViewById each time.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

public class GuideHolder extends RecyclerView.ViewHolder{
    public ImageView imageView;
    public TextView titleView;

    public GuideHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_guide_view);
        titleView = itemView.findViewById(R.id.tv_item_guide_title);
    }

}
