/*
 * Binds episode beans into single-text cells and highlights the cell whose adapter position equals
 * currentSelectPos. The field starts at -1, so no cell is highlighted at first.
 * setCurrentSelectPos only stores the value, so callers must refresh the adapter before the
 * highlight moves.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.AnimeEpisodeBean;

/**
 * @Description: 这是剧集级播单的adapter
 */
public class AnimeDramaSeriesAdapter extends BaseQuickAdapter<AnimeEpisodeBean, BaseViewHolder> {

    /** 当前选择的集 */
    public int currentSelectPos = -1;
    public AnimeDramaSeriesAdapter() {
        super(R.layout.item_drama_series);
    }

    public int getCurrentSelectPos() {
        return currentSelectPos;
    }

    public void setCurrentSelectPos(int currentSelectPos) {
        this.currentSelectPos = currentSelectPos;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AnimeEpisodeBean item) {
        TextView text = helper.getView(R.id.anime_series_name_tv);
        text.setText(item.numberName);
        // Only the matching position is selected; each other row is explicitly deselected, so
        // recycled cells never keep an old highlight.
        text.setSelected(helper.getAdapterPosition() == currentSelectPos);
    }
}
