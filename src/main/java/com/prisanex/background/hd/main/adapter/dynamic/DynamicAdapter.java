/*
 * Binds dynamic wallpaper cards from a list of WallPaperBean and turns taps into preview
 * navigation. Each bind loads the preview, shows a price badge for positively priced paid items,
 * fills the download row, then calls the overridable bindTag and bindItemListeners hooks. When
 * menuCallback is set, a long-press menu deletes the item through the owning fragment's list and
 * record store. openWallpaper builds the extras map, then either opens the preview directly in
 * favourite mode or branches on the download source type, adding analytics tagging that depends on
 * the host activity.
 */
package com.prisanex.background.hd.main.adapter.dynamic;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.common.bean.WallPaperPrice;
import com.prisanex.background.hd.data.table.PaperDownloadInfoDao;
import com.prisanex.background.hd.main.adapter.BaseLoadWallpaperAdapter;
import com.prisanex.background.hd.main.adapter.holder.DynamicHolder;
import com.prisanex.background.hd.main.fragment.dynamic.CustomFragment;
import com.prisanex.background.hd.module.DynamicWallPaperActivity;
import com.prisanex.background.hd.module.ImportVideoActivity;

import app.launcher.base.core.navigation.route.WallpaperNavigator;
import app.storage.prefs.AnalyticsEvents;
import app.wallpaper.util2.WallpaperUtils;
import app.data.PaperDownloadManager;
import app.data.HistoryManager;
import app.module.base.core.data.model.CustomWallpaperRecord;
import app.data.bean.PaperDownloadInfo;
import app.module.base.core.ui.custom.callback.CustomMenuCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DynamicAdapter extends BaseLoadWallpaperAdapter {
    public Activity activity;
    public OnPositionClickListener positionClickListener;
    public ArrayList<WallPaperBean> wallpapers;
    public MenuCallback menuCallback;

    public interface OnPositionClickListener {
        void onItemClick(int position, WallPaperBean bean);
    }

    public DynamicAdapter(Activity activity, ArrayList wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    /**
     * The more button is always hidden here. A context menu is set only when menuCallback is
     * non-null. A click first notifies positionClickListener, if any, and then opens the preview
     * in non-favourite mode. position and bean are captured at bind time, so both listeners act on
     * the values of the latest bind.
     */
    public void bindItemListeners(WallPaperBean bean, int position, DynamicHolder dynamicHolder) {
        dynamicHolder.moreButton.setVisibility(View.GONE);
        if (menuCallback != null) {
            dynamicHolder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                // Removes the item from the custom list and deletes its stored record
                public boolean deleteItem(int itemPosition, WallPaperBean wallPaperBean, MenuItem menuItem) {
                    // menuCallback must be a CustomMenuCallback. The item is read from its
                    // fragment's wallpaperList, not from this adapter's own list, so itemPosition
                    // indexes the fragment's list.
                    CustomMenuCallback callback = (CustomMenuCallback) DynamicAdapter.this.menuCallback;
                    WallPaperBean wallPaper = (WallPaperBean) callback.fragment.wallpaperList.get(itemPosition);
                    if (wallPaper != null) {
                        // A stored record is looked up by the bean's uid and deleted by its key if
                        // found; a bean without a record is still removed from the list.
                        HistoryManager downloadManager = HistoryManager.getInstance();
                        CustomWallpaperRecord record = downloadManager.findByUid(wallPaper.uid);
                        if (record != null) {
                            // delete the record by its key
                            AbstractDao recordDao = downloadManager.recordDao;
                            recordDao.deleteByKey(recordDao.getKey(record));
                        }
                        callback.fragment.wallpaperList.remove(itemPosition);
                        // An emptied list gets a full refresh and shows the no-data view.
                        // Otherwise the no-data view is hidden and the removal is animated.
                        if (callback.fragment.wallpaperList.size() == 0) {
                            callback.fragment.adapter.notifyDataSetChanged();
                            callback.fragment.rlNodataContainer.setVisibility(View.VISIBLE);
                        } else {
                            if (callback.fragment.rlNodataContainer.getVisibility() != View.GONE) {
                                callback.fragment.rlNodataContainer.setVisibility(View.GONE);
                            }
                            callback.fragment.adapter.notifyItemRemoved(itemPosition);
                            CustomFragment fragment = callback.fragment;
                            // Rebinding from the removed position onward refreshes the positions
                            // captured by later rows' listeners. For example, deleting position 1
                            // of 5 items calls notifyItemRemoved(1) and then
                            // notifyItemRangeChanged(1, 4).
                            fragment.adapter.notifyItemRangeChanged(itemPosition, fragment.wallpaperList.size());
                        }
                    }
                    return true;
                }

                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    // The menu item id is the adapter position. Its handler returns true, so the
                    // click counts as consumed.
                    MenuItem item = contextMenu.add(0, position, 0, R.string.menu_delete);
                    item.setOnMenuItemClickListener(menuItem -> deleteItem(position, bean, menuItem));
                }
            });
        }

        dynamicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if (positionClickListener != null) {
                    positionClickListener.onItemClick(position, bean);
                }
                openWallpaper(bean, position, false);
            }
        });
    }

    public void bindTag(WallPaperBean bean, DynamicHolder dynamicHolder) {
        PaperDownloadInfo downloadInfo = bean.downloadInfo;
        // With no download info, the tag keeps whatever an earlier bind of this view set.
        if (downloadInfo != null) {
            dynamicHolder.itemView.setTag(downloadInfo.id);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateOtherViewHolder(ViewGroup parent, int viewType) {
        return new DynamicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_wallpaper, parent, false));
    }

    /**
     * A card: its preview, the price badge (for a positive price of "wallpaper_price_not_free"),
     * its download row, then the tag and the listeners that this kind of list sets.
     */
    @Override
    public void onBindOtherViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicHolder dynamicHolder = (DynamicHolder) holder;
        WallPaperBean bean = wallpapers.get(position);
        WallpaperUtils.loadPreview(dynamicHolder.ivBg, bean);
        WallPaperPrice price = bean.price;
        boolean priced = price != null && TextUtils.equals(price.code, "wallpaper_price_not_free") && price.unitPrice > 0;
        dynamicHolder.ivPurcharse.setVisibility(priced ? View.VISIBLE : View.GONE);
        dynamicHolder.bindDownloadInfo(bean.downloadInfo);
        bindTag(bean, dynamicHolder);
        bindItemListeners(bean, position, dynamicHolder);
    }

    @Override
    public int getOtherItemCount() {
        // Logs the list size and returns it, or returns 0 while the list is null.
        Log.i("DynamicAdapter", "getOtherItemCount: \tmWallPaperList\t" + (wallpapers == null ? 0 : wallpapers.size()));
        return wallpapers == null ? 0 : wallpapers.size();
    }

    /**
     * The extras carry the favourite flag and the tapped position. Favourite mode opens the
     * preview at once with the whole list; any other mode needs downloadInfo and routes by its
     * sourceType.
     */
    public void openWallpaper(WallPaperBean wallPaper, int position, boolean isFromFavorate) {
        PaperDownloadInfo downloadInfo = wallPaper.downloadInfo;
        HashMap<String, Object> map = new HashMap<>();
        map.put("KEY_FROM_FAVOURITE", isFromFavorate);
        map.put("key_wallPaper_postion", position);
        if (isFromFavorate) {
            WallpaperNavigator.openPreview(activity, map, wallpapers);
            return;
        }

        // In non-favourite mode, a bean with no download info opens nothing.
        if (downloadInfo == null) {
            return;
        }

        // Only sourceType 0 to 4 open AbstractDao preview; any other value does nothing. Cases 1 to 4 also
        // record the source according to the host activity.
        switch (downloadInfo.sourceType) {
            case 0:
                // Scans downloads with the same url for the first entry that has status 2, a
                // non-empty file path and an existing file of non-zero length.
                String url = downloadInfo.url;
                QueryBuilder queryBuilder = PaperDownloadManager.getInstance().queryDownloads(true);
                queryBuilder.where(PaperDownloadInfoDao.Properties.Url.eq(url), new WhereCondition[0]);
                List<PaperDownloadInfo> downloadInfos = (ArrayList) queryBuilder.list();
                PaperDownloadInfo currentFile = null;
                if (downloadInfos != null && downloadInfos.size() > 0) {
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        PaperDownloadInfo info = downloadInfos.get(i);
                        if (info != null && info.status == 2 && !TextUtils.isEmpty(info.filePath)) {
                            File file = new File(info.filePath);
                            if (file.exists() & (file.length() > 0)) {
                                currentFile = info;
                                break;
                            }
                        }
                    }
                }
                if (currentFile != null) {
                    WallpaperNavigator.openPreview(activity, map, wallpapers);
                } else {
                    WallpaperNavigator.openPreview(activity, map, wallpapers);
                }
                break;
            case 2:
                // Case 2 marks the preview as custom and tracks the "local" source under
                // DynamicWallPaperActivity. Under ImportVideoActivity it passes "local" as both
                // values instead of the url. Any other host activity gets no tracking, but the
                // preview still opens.
                if(activity instanceof DynamicWallPaperActivity){
                    map.put("custom", true);
                    AnalyticsEvents.InstanceHolder.instance.trackCustomSource("local");
                }else if(activity instanceof ImportVideoActivity){
                    AnalyticsEvents.InstanceHolder.instance.trackImportSource("local", "local");
                }
                WallpaperNavigator.openPreview(activity, map, wallpapers);
                break;
            case 3:
                // Cases 3, 1 and 4 follow the same pattern as case 2 with the labels "other",
                // "tiktok" and "instagram". Each passes the download url as the second import
                // value.
                if(activity instanceof DynamicWallPaperActivity){
                    map.put("custom", true);
                    AnalyticsEvents.InstanceHolder.instance.trackCustomSource("other");
                }else if(activity instanceof ImportVideoActivity){
                    AnalyticsEvents.InstanceHolder.instance.trackImportSource("other", downloadInfo.url);
                }
                WallpaperNavigator.openPreview(activity, map, wallpapers);
                break;
            case 1:
                if(activity instanceof DynamicWallPaperActivity){
                    map.put("custom", true);
                    AnalyticsEvents.InstanceHolder.instance.trackCustomSource("tiktok");
                }else if(activity instanceof ImportVideoActivity){
                    AnalyticsEvents.InstanceHolder.instance.trackImportSource("tiktok", downloadInfo.url);
                }
                WallpaperNavigator.openPreview(activity, map, wallpapers);
                break;
            case 4:
                if(activity instanceof DynamicWallPaperActivity){
                    map.put("custom", true);
                    AnalyticsEvents.InstanceHolder.instance.trackCustomSource("instagram");
                }else if(activity instanceof ImportVideoActivity){
                    AnalyticsEvents.InstanceHolder.instance.trackImportSource("instagram", downloadInfo.url);
                }
                WallpaperNavigator.openPreview(activity, map, wallpapers);
                break;
        }
    }

    public interface MenuCallback {
    }

}
