/*
 * Shows the playback speeds with the same row layout and view-holder reuse as the definition list.
 * Each row is labelled with its speed value, and the row equal to selectedSpeed is marked. The
 * constructor keeps the given list object itself.
 */
package com.prisanex.background.hd.discover.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.lib.player.core.PlaybackSpeed;
import com.prisanex.background.hd.R;

import java.util.List;

public class SpeedAdapter extends BaseAdapter {
  public final LayoutInflater inflater;
  public List<PlaybackSpeed> items;
  /**
   * Starts at 0, so no row is selected until it is set; rows match it by exact float equality.
   */
  public float selectedSpeed;

  public SpeedAdapter(List<PlaybackSpeed> items, Context context) {
    this.inflater = LayoutInflater.from(context);
    this.items = items;
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SpeedViewHolder holder;
    View view = convertView;
    if (convertView == null) {
      holder = new SpeedViewHolder();
      view = inflater.inflate(R.layout.setting_item_text_view, parent, false);
      holder.label = view.findViewById(R.id.label);
      view.setTag(holder);
    } else {
      holder = (SpeedViewHolder) convertView.getTag();
    }
    // Float concatenation gives labels such as "1.5X" for 1.5 and "1.0X" for 1.0.
    holder.label.setText(items.get(position).value + "X");
    holder.label.setSelected(items.get(position).value == selectedSpeed);
    return view;
  }

  public class SpeedViewHolder {
    public TextView label;
  }
}
