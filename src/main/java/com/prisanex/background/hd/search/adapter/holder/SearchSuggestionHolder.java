/*
 * Wraps one suggestion row and keeps its term TextView, looked up once in the constructor so
 * binding can set text without searching the view tree again.
 */
package com.prisanex.background.hd.search.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;

public class SearchSuggestionHolder extends RecyclerView.ViewHolder {
    public TextView tvTerm;

    public SearchSuggestionHolder(@NonNull View itemView) {
        super(itemView);
        tvTerm = itemView.findViewById(R.id.tv_term);
    }

}
