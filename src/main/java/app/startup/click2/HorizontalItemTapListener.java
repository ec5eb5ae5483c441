/*
 * Behaves the same as HorizontalItemClickListener: it opens the topic screen with the holder's
 * cover image view and the bound wallpaper. It then logs a "selected" home slot entry keyed by the
 * wallpaper's type code. The Activity is taken from the item view's context.
 */
package app.startup.click2;

import android.app.Activity;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.MainHorizontalAdatper.CoverHolder;

import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;

public class HorizontalItemTapListener implements View.OnClickListener {
  public final CoverHolder owner;
  public final WallPaperBean bean;

  public HorizontalItemTapListener(CoverHolder owner, WallPaperBean bean) {
    this.owner = owner;
    this.bean = bean;
  }

  @Override
  public void onClick(View v) {
    WallpaperUtils.openTopicActivity((Activity) owner.itemView.getContext(),
        owner.coverImage, bean);
    AnalyticsEvents.InstanceHolder.instance.logClickHomeSlotEntry("selected", bean.typeCode);
  }
}
