/*
 * Uses the same branching as MoreClickListener but logs no analytics. An item of type 1 starts the
 * DIY wallpaper screen with its type code as an intent extra. Every other type opens the category
 * page with the item's type code, title and source.
 */
package app.startup.click2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter.TitleMoreViewHolder;
import com.prisanex.background.hd.module.DIYWallpaperActivity;

import app.storage.CategoryItem;
import app.wallpaper.util2.WallpaperUtils;

public final class QuietMoreClickListener implements View.OnClickListener {
  public final TitleMoreViewHolder owner;
  public final CategoryItem item;

  public QuietMoreClickListener(TitleMoreViewHolder owner, CategoryItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override public final void onClick(View v) {
    if (item.type != 1) {
      WallpaperUtils.openCategoryPage((Activity) owner.itemView.getContext(), item.typeCode, item.title, item.source);
    } else {
      // Type 1 opens the DIY wallpaper screen instead of the category page
      Activity context = (Activity) owner.itemView.getContext();
      String typeCode = item.typeCode;
      Intent intent = new Intent(context, DIYWallpaperActivity.class);
      intent.putExtra("key_topic_typec0de", typeCode);
      context.startActivity(intent);
    }
  }
}
