/*
 * Binds anime group cards with a background-image cover, a title, a serialization status, a
 * play-count-and-category line and a caption or dubbing badge. It keeps the LoadMoreView passed to
 * setLoadMoreView so callers can ask isLoadingViewLoadEnd whether paging has stopped. A missing
 * group, statistics or category leaves those views alone or falls back to zero counts or an empty
 * category name.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.discover.model.StatusBean;

import app.base.AppContext;
import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;

public class AnimePageAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {
  public static final String TAG = "AnimePageAdapter";
  /**
   * Set only through the setLoadMoreView override, which still hands the view to the base class;
   * it is null until that call.
   */
  private LoadMoreView mLoadingView;

  public AnimePageAdapter() {
    super(R.layout.item_anime_group);
  }

  public boolean isLoadingViewLoadEnd() {
    // Both "no more data" (STATUS_END) and "load failed" (STATUS_FAIL) count as ended; without a
    // stored view the answer is false.
    return mLoadingView != null && (mLoadingView.getLoadMoreStatus() == LoadMoreView.STATUS_END || mLoadingView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL);
  }

  @Override
  public void setLoadMoreView(LoadMoreView loadingView) {
    super.setLoadMoreView(loadingView);
    this.mLoadingView = loadingView;
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
    ImageView cover = helper.getView(R.id.video_cover_iv);
    TextView animeStatus = helper.getView(R.id.anime_status_tv);
    TextView tvTitle = helper.getView(R.id.anime_title_tv);
    TextView categoryName = helper.getView(R.id.category_name_tv);
    TextView captionStatusTv = helper.getView(R.id.caption_status_tv);
    // The badge starts invisible (keeping its space) and is made visible again below before its
    // text is chosen.
    captionStatusTv.setVisibility(View.INVISIBLE);
    if (item.group != null) {
      if (item.group.backgroundImage != null) {
        // touches ImageLoader2 so its static state is initialized
        ImageLoader2.Holder.INSTANCE.displayUrl(cover, item.group.backgroundImage.url);
      }
      tvTitle.setText(item.group.title);
    }

    // Zero defaults keep the status and count text well formed when statistics is null; for
    // example, playCount 0 is still passed to formatCount.
    long itemTotal = 0;
    long playCount = 0;
    long total = 0;
    if (item.statistics != null) {
      itemTotal = item.statistics.itemTotalLong;
      playCount = item.statistics.playCountLong;
      total = item.statistics.totalLong;
    }

    if (item.getSerializeStatus() != null) {
      // Counts are narrowed from long to int for the status formatter.
      animeStatus.setText(WallpaperUtils.getSerializeStatusText(item.getSerializeStatus().code, (int) itemTotal, (int) total));
    }
    String categoryNameStr = "";
    if (item.category != null) {
      categoryNameStr = item.category.categoryName;
    }
    String playCountStr = WallpaperUtils.formatCount(playCount);
    // The inner format fills the play-count string resource with the formatted count. The outer
    // format joins that to the category with " · ". With categoryName "Action", the line reads:
    // filled play-count text, " · ", "Action".
    categoryName.setText(String.format("%s · %s", String.format(AppContext.getContext().getString(R.string.anime_play_count_text), playCountStr), categoryNameStr));

    // The badge is reset to VISIBLE on every bind, because a recycled holder may still be GONE
    // from an earlier row.
    captionStatusTv.setVisibility(View.VISIBLE);

    StatusBean captionStatus = item.captionStatus;
    StatusBean dubbingStatus = item.dubbingStatus;
    // With both beans present: two non-empty names give "caption/dubbing" (for example "A" and "B"
    // give "A/B"), one non-empty name shows alone, and none hides the badge with GONE. With only
    // one bean, the branches below apply the same rule to that bean.
    if (captionStatus != null && dubbingStatus != null) {
        //可能有三种情况：一个中字/一个配音/或者既有中字,又有配音的情况
          if (!TextUtils.isEmpty(captionStatus.name) && !TextUtils.isEmpty(dubbingStatus.name)) {
            captionStatusTv.setText(String.format("%s/%s", captionStatus.name, dubbingStatus.name));
          } else if (!TextUtils.isEmpty(captionStatus.name)) {
            captionStatusTv.setText(captionStatus.name);
          } else if (!TextUtils.isEmpty(dubbingStatus.name)) {
            captionStatusTv.setText(dubbingStatus.name);
          } else {
            captionStatusTv.setVisibility(View.GONE);
          }
    } else if (captionStatus != null && !TextUtils.isEmpty(captionStatus.name)) {
      captionStatusTv.setText(captionStatus.name);
    } else if (dubbingStatus != null && !TextUtils.isEmpty(dubbingStatus.name)) {
      captionStatusTv.setText(dubbingStatus.name);
    } else {
     captionStatusTv.setVisibility(View.GONE);
    }
  }
}
