/*
 * Opens the search screen for a clicked wallpaper tag and, in one case, also logs the click. All
 * four fields are fixed at construction and read on each click. The search receives the tag's name
 * and code plus the detail item's id.
 */
package app.startup.click.tag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisanex.background.hd.common.bean.DetailTagBean;
import com.prisanex.background.hd.common.bean.WallPaperTag;
import com.prisanex.background.hd.module.DetailWallPaperActivity;
import com.prisanex.background.hd.search.SearchActivity;

import app.storage.prefs.AnalyticsEvents;

public final class TagClickListener implements View.OnClickListener {
  public final TextView view;
  public final WallPaperTag tag;
  public final DetailTagBean detail;
  public final String uid;

  public TagClickListener(TextView view, WallPaperTag tag, DetailTagBean detail, String uid) {
    this.view = view;
    this.tag = tag;
    this.detail = detail;
    this.uid = uid;
  }

  @Override public final void onClick(View v) {
    SearchActivity.launchSearchActivity(view.getContext(), "DetailWallpaperActivity", tag.name, tag.code, detail.itemId);
    // Tag clicks are only reported from the wallpaper detail screen
    if (view.getContext() instanceof DetailWallPaperActivity && !TextUtils.isEmpty(uid)) {
      // The event carries the wallpaper uid and the tag name. A null or empty uid skips only this
      // event, because the search above has already been launched.
      Bundle bundle = new Bundle();
      bundle.putString("uid", uid);
      bundle.putString("tag", tag.name);
      AnalyticsEvents.InstanceHolder.instance.logFirebaseEvent("click_wallpaper_tag", bundle);
    }
  }
}
