/*
 * Shows the wallpapers of an auto-change list as a grid of thumbnails, with an optional select
 * mode. checkedStates maps each wallpaper id to its checkbox state and is the one record of
 * selection: binding reads it, checkbox toggles write it, and hasCheckedItem and getSelectedItems
 * scan it. While select mode is on, each toggle enables or disables the edit bar's delete and
 * insert actions. deleteSelected turns the checked ids into items, drops them from the list and
 * reports the remaining list through a Flowable emitter.
 */
package com.prisanex.background.hd.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.ui.BaseViewHolder;

import app.storage.prefs.ImageLoader2;
import app.wallpaper.util2.WallpaperUtils;
import app.module.base.core.data.db.WallpaperDatabase;
import app.module.base.core.data.model.WallpaperItem;
import app.module.base.core.ui.EditBarHolder;
import app.module.base.core.ui.listener.SelectClickListener;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoChangeWallpaperAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public List<WallpaperItem> wallpapers;
    public OnItemClickListener itemClickListener;
    /**
     * Unchecking keeps the id with value false, so the map's size says nothing about how many
     * items are checked.
     */
    public Map<String, Boolean> checkedStates; // 用户自动轮播列表ids
    public boolean selectMode;
    public SelectionListener selectionListener;
    public CompletionCallback completionCallback;

    public AutoChangeWallpaperAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The field has no initializer, so this condition is always true here and every adapter
        // starts with an empty list.
        if (wallpapers == null) {
            wallpapers = new ArrayList<>();
        }
        checkedStates = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return wallpapers != null ? wallpapers.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        WallpaperItem wallpaper = wallpapers.get(position);
        ImageView wallpaperImageView = (ImageView) viewHolder.getView(R.id.iv_item_detail_preview);
        Drawable drawable = wallpaperImageView.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(WallpaperUtils.getPlaceholderColor(wallpaper.widthHeightRatio));
        }
        ImageLoader2.Holder.INSTANCE.display(wallpaperImageView, wallpaper.thumbUrl, true, false, 8, 0, -1, -1);
        final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.cbox_cycle_wallpaper_select);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // An id with a stored state sets the box from it; an id with no entry shows as
        // unchecked.
        checkBox.setOnCheckedChangeListener(null);
        Boolean checked = checkedStates.get(wallpaper.id);
        // The listener was cleared just before this call, so setting the state during bind does
        // not fire the listener from the view's previous binding and write this state under
        // another wallpaper's id.
        checkBox.setChecked(checked != null && checked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkedStates.put(wallpaper.id, isChecked);
            if (selectMode) {
                boolean hasChecked = hasCheckedItem();
                // The listener must be an EditBarHolder whose activity exposes the delete and
                // insert views; any other type makes the cast throw.
                if (selectionListener != null) {
                    // delete and insert are only enabled while at least one item is checked
                    EditBarHolder editBarHolder = (EditBarHolder) selectionListener;
                    editBarHolder.activity.mTvDelete.setEnabled(hasChecked);
                    editBarHolder.activity.mTvInsert.setEnabled(hasChecked);
                }
            }
        });
        viewHolder.convertView.setOnClickListener(new SelectClickListener(this, true, checkBox, position, wallpaper));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_auto_change_wallpaper_list, parent, false));
    }

    /**
     * The selection is computed before the list changes, and the list is trimmed in place. The
     * emitter gets one onNext carrying the same list object the adapter displays, followed by
     * onComplete.
     */
    public void deleteSelected(FlowableEmitter callback) throws Exception {
        ArrayList<WallpaperItem> selectedItems = getSelectedItems();
        ((WallpaperDatabase) null).manager.daoSession.autoChangeDao.a((Iterable) selectedItems, (Iterable) null);
        // Removal goes through the iterator so the list can shrink during the walk, and matching
        // uses List.contains, so items are compared with equals. For example, [a, b, c] with b
        // selected leaves [a, c].
        Iterator<WallpaperItem> iterator = wallpapers.iterator();
        while (iterator.hasNext()) {
            WallpaperItem next = iterator.next();
            if (selectedItems.contains(next)) {
                iterator.remove();
            }
        }
        callback.onNext(wallpapers);
        ((WallpaperDatabase) null).manager.saveAutoChangeList(wallpapers);
        callback.onComplete();
    }

    /**
     * Returns true at the first entry whose value is TRUE and skips null and FALSE values, so an
     * empty map, or one holding only unchecked ids, gives false.
     */
    private boolean hasCheckedItem() {
        boolean hasChecked = false;
        for (Map.Entry<String, Boolean> entry : checkedStates.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    /**
     * The result follows the HashMap's iteration order over checked ids, not the display order.
     * Each checked id is matched to the first item with an equal id; TextUtils.equals also matches
     * two null ids. Ids no longer in the list add nothing.
     */
    public final ArrayList<WallpaperItem> getSelectedItems() {
        ArrayList<WallpaperItem> selectedItems = new ArrayList<>();
        Set<Map.Entry<String, Boolean>> entries = checkedStates.entrySet();
        for (Map.Entry<String, Boolean> entry : entries) {
            if (entry.getValue()) {
                String key = entry.getKey();
                for (WallpaperItem item : wallpapers) {
                    if (TextUtils.equals(key, item.id)) {
                        selectedItems.add(item);
                        break;
                    }
                }
            }
        }
        return selectedItems;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, WallpaperItem wallpaper);
    }

    public interface SelectionListener {
    }

    public interface CompletionCallback {
        void onCompleted();
    }

}
