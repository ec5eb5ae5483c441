/*
 * Handles the "more" link on a home section title. Depending on the category item's type, it opens
 * either the category page or the DIY wallpaper screen. Both branches take the Activity from the
 * holder's item view context, and both log a home slot entry under "more" with the item's type
 * code.
 */
package app.startup.click2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter.TitleMoreViewHolder;
import com.prisanex.background.hd.module.DIYWallpaperActivity;

import app.storage.CategoryItem;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;

public final class MoreClickListener implements View.OnClickListener {
  public final TitleMoreViewHolder owner;
  public final CategoryItem item;

  public MoreClickListener(TitleMoreViewHolder owner, CategoryItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override public final void onClick(View v) {
    // Every type value other than 1, including 0 and negative values, takes the category page
    // branch.
    if (item.type != 1) {
      WallpaperUtils.openCategoryPage((Activity) owner.itemView.getContext(), item.typeCode, item.title, item.source);
      AnalyticsEvents.InstanceHolder.instance.logClickHomeSlotEntry("more", item.typeCode);
    } else {
      // Type 1 opens the DIY wallpaper screen instead of the category page
      Activity context = (Activity) owner.itemView.getContext();
      String typeCode = item.typeCode;
      Intent intent = new Intent(context, DIYWallpaperActivity.class);
      // The type code travels only as this intent extra, so the key string has to stay exactly as
      // written.
      intent.putExtra("key_topic_typec0de", typeCode);
      context.startActivity(intent);
      AnalyticsEvents.InstanceHolder.instance.logClickHomeSlotEntry("more", item.typeCode);
    }
  }
}
