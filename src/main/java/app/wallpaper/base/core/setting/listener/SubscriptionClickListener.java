package app.wallpaper.base.core.setting.listener;

import android.view.View;

import com.prisanex.background.hd.setting.adapter.SlideSettingAdapter;

import app.wallpaper.base.core.setting.bean.SlideItem;
import app.wallpaper.util2.WallpaperUtils;

/** The subscription badge of the side menu's account row: opens the subscription page. */
public class SubscriptionClickListener implements View.OnClickListener {
    public final SlideSettingAdapter adapter;
    public final int position;
    public final SlideItem item;

    public SubscriptionClickListener(SlideSettingAdapter adapter, int position, SlideItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        WallpaperUtils.openSubscriptionPage(1);
    }
}
