/*
 * Shows a selectable list of 4D scenes, where each MaterialBean row looks up a SceneInfo by its
 * typeCode to get its title, scene type, view type and selected flag. setData replaces both the
 * rows and the map, and view type and selection are read from the map on every bind. A click on a
 * normal row marks only the matching map entry selected, refreshes the old and new rows, then
 * reports the row to the OnSceneClickListener. Separate helpers map a material's position string
 * to a type number and that number to a title.
 */
package com.prisanex.background.hd._4d.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd._4d.model.Material.MaterialBean;
import com.prisanex.background.hd.common.ui.BaseViewHolder;

import app.startup.click.ClickDebounceListener;
import app.storage.prefs.ImageLoader2;
import app.base.AppContext;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 4D场景选择列表的adapter
 */
public class SceneSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  /**
   * A row is TYPE_VOTE only if its SceneInfo says so; otherwise it falls back to TYPE_NORMAL.
   */
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_VOTE   = 1;
  public static final String KEY_VOTE = "vote";

  private          OnSceneClickListener   itemClickListener;
  // 场景类型2、3、4对应的标题
  private          int[]                  strRes           = {
      R.string.instagram,
      R.string.facebook,
      R.string.brand_default
  };
  /**
   * Maps type numbers 2 to 4 from map4DPictureType to the strRes titles; type 1 has no entry.
   */
  private          HashMap<Integer, Integer> typeTitleMap     = new HashMap<Integer, Integer>() {{
    put(2, strRes[0]);
    put(3, strRes[1]);
    put(4, strRes[2]);

  }};
  private          List<MaterialBean> mainItems;
  /**
   * Keyed by typeCode; rows sharing a typeCode share one SceneInfo and therefore one selected
   * flag.
   */
  private          HashMap<String, SceneInfo> pos2SceneMap;
  private final    LayoutInflater             inflater;
  /**
   * Row currently shown selected, or -1 for none, so a click refreshes only the old and new rows.
   */
  private          int                        lastSelectPos    = -1;

  public SceneSelectAdapter(Context context){
    inflater     = LayoutInflater.from(context);
    mainItems    = new ArrayList<>();
    pos2SceneMap = new HashMap<>();
  }

  @Override public int getItemCount() {
    return mainItems.size();
  }

  /**
   * Rows whose typeCode has no SceneInfo count as TYPE_NORMAL, but onBindViewHolder leaves their
   * views unset.
   */
  @Override public int getItemViewType(int position) {
    String typeCode = mainItems.get(position).typeCode;
    SceneInfo sceneInfo = pos2SceneMap.get(typeCode);
    return sceneInfo != null ? sceneInfo.viewType : TYPE_NORMAL;
  }

  /**
   * Type 3 resolves strRes[1], for example; any type without an entry, such as 1, gets the generic
   * scene string.
   */
  public String map4DPictureTitle(int type){
    Integer res = typeTitleMap.get(type);
    if(res != null){
      return AppContext.getContext().getResources().getString(res);
    }else{
      return BundleUtils.getString(R.string.scene);
    }
  }

  /**
   * A null bean, a null position or an unlisted position gives 1, which map4DPictureTitle turns
   * into the generic title.
   */
  public int map4DPictureType(MaterialBean data){
    if(data != null && data.position != null) {
      switch (data.position){
        case "channel_element_star":
          return 2;
        case "channel_element_frame":
          return 3;
        case "channel_element_naruto":
          return 4;
      }
    }
    return 1;
  }

  /**
   * The rows and map entries are copied into the adapter's own collections, but the SceneInfo
   * objects are shared with the caller, and clicks change their selected flag.
   */
  public void setData(List<MaterialBean> items, HashMap<String, SceneInfo> map) {
    mainItems.clear();
    pos2SceneMap.clear();
    mainItems.addAll(items);
    pos2SceneMap.putAll(map);
    lastSelectPos = -1;
    // Sets lastSelectPos to the first normal row whose SceneInfo is selected, so the next click
    // refreshes the right old row; if there is none it stays -1.
    for (int i = 0; i < mainItems.size(); i++) {
      SceneInfo info = pos2SceneMap.get(mainItems.get(i).typeCode);
      if (info != null && info.selected && getItemViewType(i) == TYPE_NORMAL) {
        lastSelectPos = i;
        break;
      }
    }
    notifyDataSetChanged();
  }

  public void setItemClickListener(OnSceneClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override public void onBindViewHolder(@NonNull BaseViewHolder holder,
      int position) {
    String typeCode = mainItems.get(position).typeCode;
    SceneInfo sceneInfo = pos2SceneMap.get(typeCode);
    boolean selected = sceneInfo != null && sceneInfo.selected;
    // Only normal rows with a SceneInfo get their highlight, title and icon; vote rows keep their
    // layout as inflated.
    if(getItemViewType(position) == TYPE_NORMAL && sceneInfo != null) {
      holder.getView(R.id.root_layout).setSelected(
          selected);
      ((TextView)holder.getView(R.id.tv_title)).setText(sceneInfo.title);
      ImageView icon = holder.getView(R.id.iv_icon);
      MaterialBean item = mainItems.get(position);
      if(item != null) {
        ImageLoader2.Holder.INSTANCE.displayUrl(icon, item.icon);
      }

    }

    // The listener uses the position captured when the row was bound.
    holder.itemView.setOnClickListener(new ClickDebounceListener() {
      @Override public void onThrottledClick(View view) {
        // 这里需要去设置成员变量的状态
        if (getItemViewType(position) == TYPE_NORMAL) {
          // Writes every entry's flag, true only for the clicked row's typeCode, so at most one
          // scene stays selected.
          for (Map.Entry<String, SceneInfo> info : pos2SceneMap.entrySet()) {
            info.getValue().selected = TextUtils
                .equals(mainItems.get(position).typeCode, info.getKey());
          }
          // With lastSelectPos 2 and a click on 5, rows 2 and 5 refresh and 5 is stored; a second
          // click on 5 refreshes nothing.
          if(lastSelectPos != position){
            if(lastSelectPos != -1)
              notifyItemChanged(lastSelectPos);
            notifyItemChanged(position);
            lastSelectPos = position;
          }
        }
        // Vote rows skip the selection change but still reach the listener; rows without a
        // SceneInfo report nothing.
        if (itemClickListener != null) {
          SceneInfo sceneInfo = pos2SceneMap.get(mainItems.get(position).typeCode);
          if(null != sceneInfo){
            itemClickListener.onSceneItemClick(getItemViewType(position) == TYPE_NORMAL,
                sceneInfo.sceneType, mainItems.size() >position ?mainItems.get(position):null);
          }
        }
      }
    });

  }

  @NonNull @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    if(viewType == TYPE_VOTE){
      view = inflater.inflate(R.layout.comp_4d_scene_item_vote, parent, false);
    }else{
      view = inflater.inflate(R.layout.comp_4d_scene_item_normal, parent, false);
    }

    return new BaseViewHolder(view);
  }

  public interface OnSceneClickListener {
    void onSceneItemClick(boolean isNormal, int sceneType, MaterialBean bean);
  }

  /**
   * Per-typeCode state: sceneType goes to the listener, viewType picks the layout, selected drives
   * the highlight, and title labels the row.
   */
  public static class SceneInfo {
    public int     sceneType;
    public int     viewType;
    public boolean selected;
    public String  title;

    public SceneInfo(int sceneType, int viewType, boolean selected, String title) {
      this.sceneType = sceneType;
      this.viewType = viewType;
      this.selected = selected;
      this.title = title;
    }

  }

}
