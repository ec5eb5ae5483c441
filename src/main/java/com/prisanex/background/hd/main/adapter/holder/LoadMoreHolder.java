/*
 * Holds the footer row of a list, with a LoadingView inflated from layout_load_more through
 * newInstance.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.main.widget.LoadingView;

public class LoadMoreHolder extends RecyclerView.ViewHolder {

    public LoadingView loadingView;

    public LoadMoreHolder(@NonNull View itemView) {
        super(itemView);
        loadingView = itemView.findViewById(R.id.loading);
    }

    /**
     * Inflating with attachToRoot false lets parent supply the layout params while RecyclerView
     * adds the view itself.
     */
    public static LoadMoreHolder newInstance(ViewGroup parent) {
        return new LoadMoreHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .layout_load_more, parent, false));
    }
}
