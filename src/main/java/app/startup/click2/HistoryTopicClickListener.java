/*
 * Handles a click on a topic in the history list. It opens the topic screen for the bound
 * wallpaper, then logs a click event. The event records the fixed origin "historyBanner", the
 * wallpaper's type code and the list position captured when the listener was built.
 */
package app.startup.click2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.main.adapter.TopicHistoryAdapter.TopicViewHolder;

import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;

public class HistoryTopicClickListener implements View.OnClickListener {
  public final TopicViewHolder owner;
  public final WallPaperBean bean;
  public final int position;

  public HistoryTopicClickListener(TopicViewHolder owner, WallPaperBean bean, int position) {
    this.owner = owner;
    this.bean = bean;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    // The adapter's context is cast to Activity, so it must be an Activity or the cast throws. No
    // shared element view is passed here.
    WallpaperUtils.openTopicActivity((Activity) owner.adapter.context, null, bean);
    String typeCode = bean.typeCode;
    Bundle bundle = new Bundle();
    bundle.putString("position", "historyBanner");
    bundle.putString("code", typeCode);
    bundle.putInt("location", position);
    AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_history_topic_item", bundle);
  }
}
