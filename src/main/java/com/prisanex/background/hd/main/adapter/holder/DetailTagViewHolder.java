/*
 * Renders a DetailTagBean's tags as "# name" chips in a FlowLayout, each wired to a
 * TagClickListener with the tag, the bean and the picture id. An empty tag list hides both the tag
 * title and the flow, and the similar-category title shows unless hideDetailTitle is set.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.DetailTagBean;
import com.prisanex.background.hd.common.bean.WallPaperTag;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;

import app.startup.click.tag.TagClickListener;

public class DetailTagViewHolder extends RecyclerView.ViewHolder {

    private final LinearLayout llTitle;
    private final FlowLayout flowLayout;
    public static final int TYPE_DEFAULT = 0;
    private final LinearLayout llSimilarTitle;

    public DetailTagViewHolder(@NonNull View itemView) {
        super(itemView);
        flowLayout = itemView.findViewById(R.id.flow_layout);
        llTitle = itemView.findViewById(R.id.ll_tag_title);
        llSimilarTitle = itemView.findViewById(R.id.ll_similar_cate);
    }

    public void bindData(DetailTagBean mData, String picId) {
        // Holders are reused, so old chips are cleared first; without this, each bind would add
        // another set of chips.
        flowLayout.removeAllViews();
        // tags must not be null. The visibility checks only skip setter calls when the state is
        // already right.
        if (mData.tags.size() == 0) {
            if (llTitle.getVisibility() != View.GONE) {
                llTitle.setVisibility(View.GONE);
            }
            if (flowLayout.getVisibility() != View.GONE) {
                flowLayout.setVisibility(View.GONE);
            }
        } else {
            if (llTitle.getVisibility() != View.VISIBLE) {
                llTitle.setVisibility(View.VISIBLE);
            }
            if (flowLayout.getVisibility() != View.VISIBLE) {
                flowLayout.setVisibility(View.VISIBLE);
            }
        }
        // With an empty list the loop adds nothing, so the hidden flow stays empty.
        for (WallPaperTag tag : mData.tags) {
            TextView textView = (TextView) LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.item_tag, flowLayout, false);
            textView.setText("# " + tag.name);
            textView.setOnClickListener(new TagClickListener(textView, tag, mData, picId));
            flowLayout.addView(textView);
        }
        if (mData.hideDetailTitle) {
            llSimilarTitle.setVisibility(View.GONE);
        } else {
            llSimilarTitle.setVisibility(View.VISIBLE);
        }
    }
}
