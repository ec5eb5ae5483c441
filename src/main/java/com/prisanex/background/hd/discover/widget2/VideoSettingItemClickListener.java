package com.prisanex.background.hd.discover.widget2;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.base.lib.player.core.PlaybackSpeed;
import com.base.lib.player.core.VideoPlayerController;
import app.storage.prefs.SpUtils;
import com.prisanex.background.hd.discover.ui.adapter2.DefinitionAdapter;
import com.prisanex.background.hd.discover.ui.adapter2.SpeedAdapter;
import com.prisanex.background.hd.discover.widget.DiscoverVideoController;

/**
 * Handles clicks in both setting lists and tells them apart by adapter type.
 */
public final class VideoSettingItemClickListener implements AdapterView.OnItemClickListener {
  public final DiscoverVideoController controller;

  public VideoSettingItemClickListener(DiscoverVideoController discoverVideoController) {
    this.controller = discoverVideoController;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Adapter adapter = parent.getAdapter();
    if (adapter instanceof SpeedAdapter) {
      SpeedAdapter adapter2 = (SpeedAdapter) adapter;
      PlaybackSpeed speed = adapter2.items.get(position);
      // The highlight moves before setSpeed runs, so it changes even when setSpeed returns false.
      adapter2.selectedSpeed = speed.value;
      adapter2.notifyDataSetChanged();
      if (((VideoPlayerController) controller.mediaPlayer).setSpeed(speed)) {
        // The speed is saved and the speed text refreshed only when the player accepts it.
        SpUtils.putValue("discoverVideoSpeed", speed.value, false);
        controller.updateSpeedText();
      }
    } else if (adapter instanceof DefinitionAdapter) {
      DefinitionAdapter adapter3 = (DefinitionAdapter) adapter;
      adapter3.selectedDefinition = adapter3.items.get(position).name;
      adapter3.notifyDataSetChanged();
      // A definition is applied without a success check and is not saved.
      controller.setCurrentDefinition(adapter3.items.get(position));
    }
  }
}
