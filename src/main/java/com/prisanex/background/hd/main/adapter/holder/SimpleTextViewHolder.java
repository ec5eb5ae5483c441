/*
 * Holds the single TextView found by R.id.textView and exposes it through getMTv, so an adapter
 * can set its text directly.
 */
package com.prisanex.background.hd.main.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

public final class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTv;

    public SimpleTextViewHolder(View itemView) {
        super(itemView);

        mTv = itemView.findViewById(R.id.textView);
    }

    public final TextView getMTv() {
        return mTv;
    }
}
