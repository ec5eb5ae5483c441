/*
 * Shows auto-cycle wallpapers as a grid and lets the user pick several of them in an edit mode,
 * then pin them to the top or delete them. Checked state is kept in selectCache, keyed by uid.
 * setNewData resets it, and convert reads and writes it through each row's checkbox.
 * checkSelectCacheData turns it into the enabled state of the observer activity's delete and
 * insert buttons. stickSelectedToTop reorders on an IO thread and deleteSelected deletes from the
 * database on a computation thread; each then updates mData on the main thread and asks the
 * operate listener's activity to apply the playlist.
 */
package com.prisanex.background.hd.setting.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.setting.activity.PlayListActivity;

import app.data.AutoCycleManager;
import app.data.bean.AutoCycleWallPaper;
import app.startup.click.ClickDebounceListener;
import app.storage.prefs.ImageLoader2;
import app.wallpaper.util2.WallpaperUtils;

import com.blankj.utilcode.util.ThreadUtils;

import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Grid of auto-cycle wallpapers with a multi-select edit mode. Checked state lives in selectCache,
 * keyed by uid, not on the items or views, so it survives view recycling.
 */
public class AutoChangeWallpaperAdapter extends BaseQuickAdapter<AutoCycleWallPaper, BaseViewHolder> {
    public AutoChangeWallpaperAdapter() {
        super(R.layout.item_autochange_wallpaper);
    }

    /**
     * True while the checkboxes are shown. A row tap then toggles that row's checkbox instead of
     * opening the item, and each selection change refreshes the observer's buttons.
     */
    private boolean inEditMode;
    /**
     * Cast in convert to app.setting.listener.ItemClickListener, whose activity receives taps made
     * outside edit mode; when null, such taps do nothing.
     */
    private ItemClickListener itemClickListener;
    /**
     * Maps each item's uid to its checked state. setNewData rebuilds it with every entry
     * false; items that share a uid share one entry.
     */
    private Map<String, Boolean> selectCache = new HashMap<>();
    /**
     * Cast in checkSelectCacheData to PlayListActivity.SelectionObserver to reach the activity's
     * delete and insert buttons.
     */
    private DataObserver dataObserve;
    /**
     * Cast to app.setting.listener.OperateListener after pinning or deleting, so its activity can
     * apply the playlist.
     */
    private OperateListener operateListener;

    public interface DataObserver {

    }

    public interface ItemClickListener {

    }

    @Override
    public void setNewData(@Nullable List<AutoCycleWallPaper> data) {
        // A null list leaves the cache as it was; only a real list rebuilds it.
        if (null != data) {
            selectCache.clear();
            for (AutoCycleWallPaper item : data) {
                selectCache.put(item.uid, false);
            }
        }
        super.setNewData(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final AutoCycleWallPaper item) {
        ImageView thumb = helper.getView(R.id.iv_autochange_wallpaper);
        // When the thumbnail's own background is a GradientDrawable, it is recoloured from
        // item.rgb before the image is requested.
        Drawable background = thumb.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(WallpaperUtils.parseColorSafe(item.rgb));
        }
        ImageLoader2.Holder.INSTANCE.displayUrl(thumb, item.path);
        //多选框
        CheckBox checkBox = helper.getView(R.id.cb);
        // The checkbox is only visible in edit mode, but its checked state is restored from the
        // cache either way.
        checkBox.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        // The recycled view's old listener is removed first, so this does not store the state
        // under the previous item's uid. A uid missing from the cache shows as unchecked.
        checkBox.setOnCheckedChangeListener(null);
        Boolean checked = selectCache.get(item.uid);
        checkBox.setChecked(null != checked && checked);

        // Stores the new state under this row's uid. The button state is recomputed only in edit
        // mode.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectCache.put(item.uid, isChecked);
            if (inEditMode) {
                checkSelectCacheData();
            }
        });
        // In edit mode a tap is forwarded to the checkbox through performClick, which toggles it
        // and fires the listener above. Otherwise the activity gets the view, the holder's current
        // adapter position and the item.
        helper.itemView.setOnClickListener(new ClickDebounceListener(true) {
            @Override
            public void onThrottledClick(View view) {
                if (inEditMode) {
                    checkBox.performClick();
                } else if (itemClickListener != null) {
                    ((app.setting.listener.ItemClickListener) itemClickListener).activity.onItemClick(view, helper.getAdapterPosition(), item);
                }
            }
        });
    }

    /**
     * Scans selectCache for any true value and stops at the first. If an observer is set, both
     * buttons are enabled when one is found and disabled otherwise. Example: {a=false, b=true}
     * enables both, and an empty cache disables both.
     */
    private void checkSelectCacheData() {
        boolean hasSelect = false;
        for (Map.Entry<String, Boolean> entry : selectCache.entrySet()) {
            if (null != entry.getValue() && entry.getValue()) {
                hasSelect = true;
                break;
            }
        }
        if (null != dataObserve) {
            PlayListActivity.SelectionObserver observe = (PlayListActivity.SelectionObserver) dataObserve;
            if (hasSelect) {
                observe.activity.mTvDelete.setEnabled(true);
                observe.activity.mTvInsert.setEnabled(true);
            } else {
                observe.activity.mTvDelete.setEnabled(false);
                observe.activity.mTvInsert.setEnabled(false);
            }
        }
    }

    /**
     * Clearing every entry first makes each edit session start with nothing checked;
     * notifyDataSetChanged rebinds all rows so the checkboxes appear.
     */
    public void enterEditMode() {
        inEditMode = true;
        for (Map.Entry<String, Boolean> entry : selectCache.entrySet()) {
            entry.setValue(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every selection as it leaves, then rebinds all rows so the checkboxes are hidden.
     */
    public void exitEditMode() {
        inEditMode = false;
        for (Map.Entry<String, Boolean> entry : selectCache.entrySet()) {
            entry.setValue(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Results follow the HashMap's iteration order, not list order. Each selected uid adds
     * only the first item in mData with that id.
     */
    private ArrayList<AutoCycleWallPaper> getSelectedAutoCycleWallPapers() {
        ArrayList<AutoCycleWallPaper> autoCycleWallPapers = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : selectCache.entrySet()) {
            if (entry.getValue()) {
                String key = entry.getKey();
                // Linear search of mData for each selected uid, so the cost grows with the number
                // selected times the list size.
                for (AutoCycleWallPaper wallpaper : mData) {
                    if (TextUtils.equals(key, wallpaper.uid)) {
                        autoCycleWallPapers.add(wallpaper);
                        break;
                    }
                }
            }
        }
        return autoCycleWallPapers;
    }

    /**
     * Moves the selected items to the top of mData. They are reordered, removed from their old
     * places and reinserted at index 0, then the operate listener's activity applies the
     * playlist.
     */
    public void stickSelectedToTop() {
        // The selection is captured on the calling thread before the task starts, so checkbox
        // changes made afterwards do not affect this move.
        final ArrayList<AutoCycleWallPaper> autoCycleWallPapers = getSelectedAutoCycleWallPapers();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask() {
            @Override
            public Object doInBackground() {
                // With nothing selected the reorder is skipped and the empty list passes through.
                // onSuccess then leaves mData in its old order but still applies the playlist.
                if (autoCycleWallPapers.size() > 0) {
                    modifyIndex(autoCycleWallPapers);
                }
                return autoCycleWallPapers;
            }

            @Override
            public void onSuccess(Object o) {
                List<AutoCycleWallPaper> result = (List<AutoCycleWallPaper>) o;
                // onSuccess runs on the main thread. contains, and so the items' equals, decides
                // which entries are removed; the selected ones are then put back at the head in
                // selection order. Example: mData [A,B,C,D] with selection order D,B gives
                // [D,B,A,C].
                Iterator<AutoCycleWallPaper> iterator = mData.iterator();
                while (iterator.hasNext()) {
                    if (result.contains(iterator.next())) {
                        iterator.remove();
                    }
                }
                mData.addAll(0, result);
                if (operateListener != null) {
                    ((app.setting.listener.OperateListener) operateListener).activity.applyPlaylist();
                }
            }
        });
    }

    public void deleteSelected() {
        // removeSelected is the emission source. Each onNext trims mData and tells the operate
        // listener to refresh; onError and onComplete do nothing.
        io.reactivex.FlowableOnSubscribe<List<AutoCycleWallPaper>> source = this::removeSelected;
        // subscribeOn runs removeSelected, including the database delete, on the computation
        // scheduler. observeOn delivers each list to onNext on the main thread.
        io.reactivex.Flowable.create(source, io.reactivex.BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<List<AutoCycleWallPaper>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@androidx.annotation.NonNull List<AutoCycleWallPaper> autoCycleWallPapers) {
                        // retainAll keeps only the mData entries equal to one in the emitted copy,
                        // so mData is trimmed in place rather than replaced.
                        mData.retainAll(autoCycleWallPapers);
                        if (operateListener != null) {
                            ((app.setting.listener.OperateListener) operateListener).activity.applyPlaylist();
                        }
                    }

                    @Override
                    public void onError(@androidx.annotation.NonNull Throwable e) {

                    }
                });
    }

    /**
     * 删除选中的
     */
    public void removeSelected(FlowableEmitter<List<AutoCycleWallPaper>> emitter) {
        //查询出所有选择的列表
        ArrayList<AutoCycleWallPaper> autoCycleWallPapers = getSelectedAutoCycleWallPapers();
        // The database rows go in one transaction before the in-memory list is trimmed.
        AutoCycleManager.Holder.INSTANCE.database.autoCycleWallPaperDao.deleteInTx(autoCycleWallPapers);
        //移除掉
        List<AutoCycleWallPaper> remaining = new ArrayList<>(mData);
        Iterator<AutoCycleWallPaper> iterator = remaining.iterator();
        while (iterator.hasNext()) {
            if (autoCycleWallPapers.contains(iterator.next())) {
                iterator.remove();
            }
        }
        // Emits a trimmed copy of mData first, then reindexes the items that are left, then completes.
        emitter.onNext(remaining);
        //修改index
        modifyIndex(remaining);
        emitter.onComplete();
    }

    /**
     * Pinning and deleting both use this: it hands the list in its new order to
     * AutoCycleManager.reorder.
     */
    private void modifyIndex(List<AutoCycleWallPaper> arrayList) {
        AutoCycleManager.Holder.INSTANCE.reorder(arrayList);
    }


    public void setDataObserve(DataObserver dataObserve) {
        this.dataObserve = dataObserve;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public interface OperateListener {

    }
}
