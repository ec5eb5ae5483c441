/*
 * Reuses DynamicAdapter's card binding for favourite wallpapers but replaces its listeners and its
 * item tag.
 */
package com.prisanex.background.hd.main.adapter.dynamic;

import android.app.Activity;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;

import java.util.ArrayList;

public class FavouriteDynamicAdapter extends DynamicAdapter {
    public FavouriteDynamicAdapter(Activity activity, ArrayList wallpaper) {
        super(activity, wallpaper);

    }

    @Override
    public void bindItemListeners(WallPaperBean bean, int position, DynamicHolder dynamicHolder) {
        dynamicHolder.moreButton.setVisibility(View.GONE);
        dynamicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if (positionClickListener != null) {
                    positionClickListener.onItemClick(position, bean);
                }
                openWallpaper(bean, position, true);
            }
        });
    }

    @Override
    public void bindTag(WallPaperBean bean, DynamicHolder dynamicHolder) {
        dynamicHolder.itemView.setTag(bean.dynamicWallpaper.video.url);
    }
}
