/*
 * Holds the title text and selection indicator of an ordinary side-menu row; the adapter sets the
 * title and toggles the indicator between visible and invisible on each bind.
 */
package com.prisanex.background.hd.setting.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

public class SlideSettingHolder extends RecyclerView.ViewHolder{

    public View indicatorView;
    public TextView titleView;

    public SlideSettingHolder(@NonNull View itemView) {
        super(itemView);
        indicatorView = itemView.findViewById(R.id.view_item_setting_indicate);
        titleView = itemView.findViewById(R.id.tv_item_setting_title);
    }
}
