/*
 * Handles clicks in the player's settings list and uses the list's adapter to tell whether a speed
 * row or a definition row was picked. In either case the choice is marked in the adapter, the list
 * is redrawn and the choice goes to the controller. Clicks from any other adapter are ignored.
 */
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

public final class VideoSettingItemClickListener implements AdapterView.OnItemClickListener {
  public final DiscoverVideoController controller;

  public VideoSettingItemClickListener(DiscoverVideoController discoverVideoController) {
    this.controller = discoverVideoController;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Adapter adapter = parent.getAdapter();
    if (adapter instanceof SpeedAdapter) {
      SpeedAdapter speedAdapter = (SpeedAdapter) adapter;
      PlaybackSpeed speed = speedAdapter.items.get(position);
      speedAdapter.selectedSpeed = speed.value;
      speedAdapter.notifyDataSetChanged();
      // The highlight moves even if the player refuses the speed. The choice is saved under
      // discoverVideoSpeed and the speed text refreshed only when setSpeed returns true.
      if (((VideoPlayerController) controller.mediaPlayer).setSpeed(speed)) {
        SpUtils.putValue("discoverVideoSpeed", speed.value, false);
        controller.updateSpeedText();
      }
    } else if (adapter instanceof DefinitionAdapter) {
      DefinitionAdapter definitionAdapter = (DefinitionAdapter) adapter;
      // Definitions are marked by name, so entries that share a name all show as selected.
      definitionAdapter.selectedDefinition = definitionAdapter.items.get(position).name;
      definitionAdapter.notifyDataSetChanged();
      controller.setCurrentDefinition(definitionAdapter.items.get(position));
    }
  }
}
