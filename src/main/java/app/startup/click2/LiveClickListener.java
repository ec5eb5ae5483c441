/*
 * Forwards a click on the live wallpaper entry to the adapter's own live click listener when one
 * is set. It then logs two analytics events whether or not that listener exists.
 */
package app.startup.click2;

import android.view.View;

import com.prisanex.background.hd.main.adapter.LuckMainRecyclerViewAdapter.LiveViewHolder;

import app.storage.prefs.AnalyticsEvents;

public class LiveClickListener implements View.OnClickListener {
  public final LiveViewHolder owner;

  public LiveClickListener(LiveViewHolder owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    // The adapter field is read at click time, so a listener set after binding still gets the
    // click.
    if (owner.adapter.clickLiveListener != null) {
      owner.adapter.clickLiveListener.onClick(v);
    }
    AnalyticsEvents.InstanceHolder.instance.logClickHomeSlotEntry("livewallpaper", "live");
    AnalyticsEvents.InstanceHolder.instance.logFirebaseEventNoParams("click_hone_jump_live");
  }
}
