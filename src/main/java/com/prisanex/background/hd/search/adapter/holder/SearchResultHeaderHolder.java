/*
 * Holds the views of the search header: the hot and history sections, their flow layouts, the
 * history delete icon, and the "you like" and no-match views that the adapter shows or hides.
 * renderTags builds one styled TextView per string and adds it to the flow chosen by its type. Its
 * click handler calls the history or hot callback on the given listener, and a long press goes
 * through detail to onTagLongClick. The adapter empties both flows before each call, because
 * renderTags only adds views.
 */
package com.prisanex.background.hd.search.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.lucyBanner.view.FlowLayout;
import com.prisanex.background.hd.search.adapter.SearchAdapter;

import app.tools.android.util.DensityUtils2;

import java.util.List;

public class SearchResultHeaderHolder extends RecyclerView.ViewHolder {
    /**
     * The three pixel sizes are computed from dp once in the constructor and reused for every tag,
     * so a rebind does not convert them again.
     */
    public final int paddingHorizontal;
    public final int paddingVertical;
    public final int marginEnd;
    public final ImageView deleteIcon;
    public final LinearLayout hotSearchLayout;
    public final LinearLayout historySearchLayout;
    public final LinearLayout likeLayout;
    public final TextView noMatchText;
    /**
     * Not final, unlike the other views; the adapter calls removeAllViews on both flows before
     * each render.
     */
    public FlowLayout historyFlow;
    public FlowLayout hotFlow;

    public SearchResultHeaderHolder(View itemView) {
        super(itemView);
        hotSearchLayout = itemView.findViewById(R.id.ll_hot_search);
        historySearchLayout = itemView.findViewById(R.id.ll_history_search);
        historyFlow = itemView.findViewById(R.id.flow_layout_search_history);
        hotFlow = itemView.findViewById(R.id.flow_layout_search_hot);
        deleteIcon = itemView.findViewById(R.id.icon_history_delete);
        likeLayout = itemView.findViewById(R.id.ll_you_like);
        noMatchText = itemView.findViewById(R.id.tv_no_match);
        // Used for both the right and bottom margins of each tag, giving a 12dp gap between tags
        // across and down.
        marginEnd = DensityUtils2.dpToPx(12.0F);
        paddingHorizontal = DensityUtils2.dpToPx(12.0F);
        paddingVertical = DensityUtils2.dpToPx(6.0F);
    }

    /**
     * Adds to the existing children without clearing them. A type other than "hot" or "history"
     * still builds each TextView but adds it nowhere, and its click does nothing.
     */
    public final void renderTags(SearchAdapter.ItemListener itemListener, List<String> tags, String type) {
        for (String word : tags) {
            final TextView hotText = new TextView(itemView.getContext());
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Only the right and bottom margins are set, so the first tag in a row sits flush with
            // the flow's left edge.
            layoutParams.setMargins(0, 0, marginEnd, marginEnd);
            hotText.setMaxLines(1);
            hotText.setTextSize(12.0F);
            hotText.setBackground(itemView.getResources().getDrawable(R.drawable.new_hotwords_bg));
            hotText.setTextColor(Color.BLACK);
            hotText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            hotText.setText(word);
            hotText.setLayoutParams(layoutParams);
            hotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        if ("history".equals(type)) {
                            // The tag text is read from the view at click time, not from the loop
                            // variable.
                            itemListener.onHistoryClick(hotText.getText().toString());
                        } else if ("hot".equals(type)) {
                            itemListener.onHotClick(hotText.getText().toString());
                        }
                    }
                }
            });
            // A long press goes through detail, which returns true and so consumes the event; the
            // plain click callback does not also fire.
            hotText.setOnLongClickListener(v -> detail(itemListener, hotText, v));

            if ("hot".equals(type)) {
                hotFlow.addView(hotText);
            } else if ("history".equals(type)) {
                historyFlow.addView(hotText);
            }
        }
    }

    /**
     * Returns true even when itemListener is null, so a long press is consumed either way.
     */
    public static boolean detail(SearchAdapter.ItemListener itemListener, TextView hotText, View v) {
        if (itemListener != null) {
            itemListener.onTagLongClick(hotText.getText().toString());
        }
        return true;
    }
}
