/*
 * Shows video definitions as single-text rows and marks as selected the row whose name matches
 * selectedDefinition. VideoSettingItemClickListener sets that field and calls notifyDataSetChanged
 * to redraw the list. Rows reuse recycled views through a view holder kept in the view tag. The
 * items must be filled before any row is drawn.
 */
package com.prisanex.background.hd.discover.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.lib.player.core.VideoDefinition;
import com.prisanex.background.hd.R;

import java.util.ArrayList;
import java.util.List;

public class DefinitionAdapter extends BaseAdapter {
  public final LayoutInflater inflater;
  public List<VideoDefinition> items;
  /**
   * Compared by name with TextUtils.equals, so while this is null only a row whose name is also
   * null shows as selected.
   */
  public String selectedDefinition;

  public DefinitionAdapter(List<VideoDefinition> items, Context context) {
    inflater = LayoutInflater.from(context);
    // The passed list is not used; the adapter starts with an empty list.
    this.items = new ArrayList<>();
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows, so the list can be attached before any definitions exist.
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

  /**
   * On first use this inflates the row and stores its holder as the view tag; a recycled view
   * returns the holder from its tag, which skips findViewById.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DefinitionViewHolder holder;
    View view = convertView;
    if (convertView == null) {
      holder = new DefinitionViewHolder();
      view = inflater.inflate(R.layout.setting_item_text_view, parent, false);
      holder.label = view.findViewById(R.id.label);
      view.setTag(holder);
    } else {
      holder = (DefinitionViewHolder) convertView.getTag();
    }
    holder.label.setText(items.get(position).name);
    holder.label.setSelected(TextUtils.equals(items.get(position).name,
        selectedDefinition));
    return view;
  }

  public class DefinitionViewHolder {
    public TextView label;
  }
}
