/*
 * Builds on the quick adapter library's adapter and turns each holder's attach and detach events
 * into two abstract hooks. It also offers a teardown step for the hosting screen, which passes
 * every fully visible row position to a subclass method. Subclasses implement all three hooks and
 * decide what happens to each row.
 */
package com.prisanex.background.hd.livewallpaper.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class AbsBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public AbsBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AbsBaseQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public AbsBaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        // The library's own attach handling runs before the subclass hook sees the holder.
        super.onViewAttachedToWindow(holder);
        onHolderAttach(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull K holder) {
        // Detach follows the same order, with the library step first and then the hook.
        super.onViewDetachedFromWindow(holder);
        onHolderDetach(holder);
    }

    public abstract void onHolderDetach(BaseViewHolder holder);

    public abstract void onHolderAttach(BaseViewHolder holder);

    /**
     * Does nothing if the adapter has no RecyclerView or if its layout manager is not a
     * LinearLayoutManager or a subclass of it. For example, if rows 2 to 5 are fully visible,
     * detachFindHolder is called for 2, 3, 4 and 5. If no row is fully visible, both finders
     * return -1, so the loop runs once with -1.
     */
    public void onHostDestroy() {
        if(getRecyclerView() != null) {
            RecyclerView recyclerView = getRecyclerView();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Every fully visible row from the first to the last is passed once.
                for (int i = firstItem; i <= lastItem; i++) {
                    detachFindHolder(recyclerView, i);
                }
            }
        }
    }

    /**
     * Gets the RecyclerView and an adapter position rather than a holder, so the implementation
     * must look up the holder itself.
     */
    public abstract void detachFindHolder(RecyclerView rv,int position);
}
