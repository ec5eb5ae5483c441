/*
 * Binds a vote leaderboard. Each row gets rank decoration, a cover, a title, a vote count and a
 * support button whose clicks go to the adapter's child-click listener. Positions 0 to 2 show a
 * medal image and hide the rank number; from position 3 on, the number shows instead. swipeRank
 * re-applies only this decoration to two rows that are already bound, after they change places.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;

import app.util.BundleUtils;
import app.storage.prefs.ImageLoader2;
import app.ui.util.AppUtils;

/**
 * @Description: 这是投票活动排行榜的adapter
 */
public class AnimeVoteListAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

    public AnimeVoteListAdapter() {
        super(R.layout.item_anime_vote_list);
    }

    /**
     * INVISIBLE rather than GONE keeps both views' space, so the row layout doesn't shift. For
     * example, position 2 shows the icon, and position 3 shows the number.
     */
    private void checkIndexViewVisibility(int position, View ivRankIcon, View tvRank) {
        ivRankIcon.setVisibility(position >= 3 ? View.INVISIBLE : View.VISIBLE);
        tvRank.setVisibility(position >= 3 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Positions from 3 up leave the image unchanged; the icon is hidden for them anyway.
     */
    private void setIvRankIcon(int position, ImageView ivRankIcon) {
        if (position == 0) {
            ivRankIcon.setImageResource(R.drawable.rank_one);
        } else if (position == 1) {
            ivRankIcon.setImageResource(R.drawable.rank_two);
        } else if (position == 2) {
            ivRankIcon.setImageResource(R.drawable.rank_three);
        }
    }

    /**
     * 交换两个item之后刷新数据
     */
    public void swipeRank(int fromPosition, int toPosition) {
        // If a lookup yields null, the instanceof checks below are false and that row is skipped;
        // convert applies its decoration when it is next bound.
        View fromRankIcon = getViewByPosition(fromPosition, R.id.iv_rank_icon);
        View fromTvRank = getViewByPosition(fromPosition, R.id.tv_rank);
        View toRankIcon = getViewByPosition(toPosition, R.id.iv_rank_icon);
        View toTvRank = getViewByPosition(toPosition, R.id.tv_rank);
        if (fromRankIcon instanceof ImageView && fromTvRank instanceof TextView) {
            checkIndexViewVisibility(fromPosition, fromRankIcon, fromTvRank);
            setIvRankIcon(fromPosition, (ImageView) fromRankIcon);
        }
        if (toRankIcon instanceof ImageView && toTvRank instanceof TextView) {
            checkIndexViewVisibility(toPosition, toRankIcon, toTvRank);
            setIvRankIcon(toPosition, (ImageView) toRankIcon);
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, WallPaperBean item) {
        ImageView ivRankIcon = holder.getView(R.id.iv_rank_icon);
        TextView tvRank = holder.getView(R.id.tv_rank);
        ImageView animeCover = holder.getView(R.id.video_cover_iv);
        TextView tvAnimeTitle = holder.getView(R.id.tv_anime_title);
        TextView voteCount = holder.getView(R.id.tv_vote_count);
        TextView tvSupport = holder.getView(R.id.tv_support);
        checkIndexViewVisibility(holder.getAdapterPosition(), ivRankIcon, tvRank);
        // The rank number is 1-based, so position 0 shows "1".
        tvRank.setText(String.valueOf(holder.getAdapterPosition() + 1));
        setIvRankIcon(holder.getAdapterPosition(), ivRankIcon);
        //加载封面
        if (item.group != null) {
            // A missing or empty URL falls back to the default drawable, so a recycled row does
            // not keep another item's cover.
            if (item.group.image != null && !TextUtils.isEmpty(item.group.image.url)) {
                // touches ImageLoader2 so its static state is initialized
                ImageLoader2.Holder.INSTANCE.displayWithGradient(animeCover, item.group.image.url, "#efefef");
            } else {
                animeCover.setImageResource(R.drawable.rotate_anime_default);
            }
            if (item.group.title != null) {
                tvAnimeTitle.setText(item.group.title);
            }
        }
        if (item.statistics != null) {
            // Fills the vote-count string resource with the count, boxed as a Long.
            voteCount.setText(AppUtils.formatString(BundleUtils.getString(R.string.vote_count_text), Long.valueOf(item.statistics.voteCountLong)));
        }
        //设置是否支持
        tvSupport.setSelected(item.isVote);
        tvSupport.setText(item.isVote ? R.string.vote_support_ok_text : R.string.vote_support_text);
        // Registers tv_support as a child-click target; the listener set on the adapter decides
        // what a vote does.
        holder.addOnClickListener(R.id.tv_support);
    }
}
