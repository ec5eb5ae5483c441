/*
 * RecyclerView holder that caches child views by id after the first lookup, so rebinding a
 * recycled holder skips repeated findViewById walks.
 */
package com.prisanex.background.hd.common.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description: 基础的ViewHolder,封装了SparseArrays,以便于复用
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public <T extends View> T getView(@IdRes int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            // An id with no view caches null, and since get returns null for a miss too, that id
            // is searched again on every call.
            views.put(resId, view);
        }
        return (T) view;
    }
}
