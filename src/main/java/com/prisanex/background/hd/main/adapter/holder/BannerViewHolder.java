/*
 * Runs a Banner carousel for one home-list item. The first bindData stores the MainItem, sets up
 * the banner with a Glide loader and a visible history button, and starts it; later calls only
 * resume it. A tap opens the topic screen for the tapped WallPaperBean and logs a Firebase event
 * with the slot, type code and index. onPause and onResume stop and restart autoplay.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.MainItem;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.lucyBanner.Banner;

import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.AnalyticsEvents;
import app.ui.GlideImageLoader;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public Banner banner;

    private MainItem mainItem;
    private Context context;

    private boolean hasStart = false;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.banner);
        context = itemView.getContext();
    }

    /**
     * p is used directly as an index into itemInfos, so it must lie within the list. The view's
     * context is cast to Activity, so the holder must live inside one.
     */
    public void onBannerClick(MainItem mainItem, int p, View view) {
        if (mainItem == null) {
            return;
        }
        List<WallPaperBean> data = mainItem.itemInfos;
        if (data == null || data.isEmpty()) {
            return;
        }
        WallPaperBean wallPaperBean = mainItem.itemInfos.get(p);
        WallpaperUtils.openTopicActivity((Activity) context, view, wallPaperBean);

        Bundle bundle = new Bundle();
        bundle.putString("position", "banner");
        bundle.putString("code", wallPaperBean.typeCode);
        bundle.putInt("location", p);
        AnalyticsEvents.Holder.INSTANCE.logFirebaseEvent("click_home_slot_entry", bundle);
    }

    public void bindData(MainItem mainItem) {
        // Once started, the holder keeps the first MainItem it was given; a later bind with a
        // different item only resumes the banner.
        if (hasStart) {
            banner.onResume();
            return;
        }
        this.mainItem = mainItem;
        hasStart = true;
        banner.setBanner(mainItem)
                .setImageLoader(new GlideImageLoader())
                .showOrHideHistoryButton(true)
                .start();
        //点击事件
        banner.setOnBannerListener((p, view) -> onBannerClick(mainItem, p, view));
    }

    public void onPause() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    public void onResume() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }
}
