/*
 * Shows search suggestion names in a RecyclerView, one SearchSuggestionHolder per entry, and
 * forwards a tapped row's position and Suggestion to the registered listener. The list given to
 * the constructor is kept by reference. A click does nothing until setOnItemClickListener has
 * supplied a listener.
 */
package com.prisanex.background.hd.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.SearchSuggestResponse;
import com.prisanex.background.hd.search.adapter.holder.SearchSuggestionHolder;

import app.search.SearchSuggestionListener;

import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionHolder> {
    /**
     * Held as given; a null list makes getItemCount report zero rows.
     */
    private List<SearchSuggestResponse.Suggestion> mSuggestions;
    private OnItemClickListener mListener;

    public SearchSuggestionAdapter(List<SearchSuggestResponse.Suggestion> suggestions) {
        this.mSuggestions = suggestions;
    }

    public interface OnItemClickListener {
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mListener = clickListener;
    }


    /**
     * The view argument is not used. Delivery relies on mListener being a
     * SearchSuggestionListener, whose activity field receives position and suggestion.
     */
    public void onSuggestionClick(int position, SearchSuggestResponse.Suggestion suggestion, View view) {
        if (mListener != null) {
            // The listener is expected to be the search screen's click handler
            ((SearchSuggestionListener) mListener).activity.onSuggestionClick(position, suggestion);
        }
    }

    @Override
    public int getItemCount() {
        return mSuggestions == null ? 0 : mSuggestions.size();
    }

    @NonNull
    @Override
    public SearchSuggestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new SearchSuggestionHolder(layoutInflater.inflate(R.layout.search_suggestion_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchSuggestionHolder holder, int position) {
        SearchSuggestResponse.Suggestion suggestion = mSuggestions.get(position);
        holder.tvTerm.setText(suggestion.name);
        // The lambda captures position and suggestion at bind time, so a tap reports the values
        // from the most recent bind of this row.
        holder.itemView.setOnClickListener((v) -> {
            onSuggestionClick(position, suggestion, v);
        });
    }
}
