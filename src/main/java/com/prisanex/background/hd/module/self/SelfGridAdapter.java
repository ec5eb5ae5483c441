package com.prisanex.background.hd.module.self;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.wallpaper.util2.WallpaperUtils;

/**
 * The grid of the personalise screen: each wallpaper opens in the detail screen, where it can be
 * edited (filters, size) and saved as a personalised wallpaper.
 */
public class SelfGridAdapter extends RecyclerView.Adapter<SelfGridAdapter.Holder> {
    private final Activity activity;
    private final List<WallPaperBean> items;

    public SelfGridAdapter(Activity activity, List<WallPaperBean> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WallPaperBean bean = items.get(position);
        WallpaperUtils.loadBeanImage(holder.image, bean);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || activity.isFinishing()) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("key_wallPaper_postion", pos);
            WallpaperUtils.startDetailActivity(activity, params, new ArrayList<>(items), false, null, false);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_self_grid);
        }
    }
}
