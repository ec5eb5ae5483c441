/*
 * Supplies three fixed onboarding pages, each with an image and a title picked by position from
 * the parallel guideImages and guideTitles arrays.
 */
package com.prisanex.background.hd.main.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.adapter.holder.GuideHolder;

import com.bumptech.glide.Glide;

public class GuideAdapter extends RecyclerView.Adapter {
    public int[] guideImages = {R.drawable.guide_second, R.drawable.guide_second,    R.drawable.guide_third};
    public int[] guideTitles = {R.string.guide_wallpaper_first, R.string.guide_wallpaper_second,    R.string.guide_wallpaper_third};

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuideHolder guideHolder = (GuideHolder) holder;
        // Each page view carries its position as its tag.
        guideHolder.itemView.setTag(position);
        // Position 0 gets no Glide load, while pages 1 and 2 load guideImages[1] and
        // guideImages[2].
        if (position != 0) {
            Glide.with(guideHolder.imageView).load(Integer.valueOf(guideImages[position])).into(guideHolder.imageView);
        }
        guideHolder.titleView.setText(guideHolder.itemView.getContext().getString(guideTitles[position]));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager_guide, parent, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at 3 to match the length of both arrays; a larger count would index past them in
        // onBindViewHolder.
        return 3;
    }
}
