/*
 * Renders viewing history as a time axis. Each row shows a cover, a title and a serialization
 * status. The row's TimeAxisLayout becomes a dated TITLE header when its formatted date differs
 * from the previous row's, and a plain ITEM otherwise. Because it compares against getData() at
 * position - 1, equal dates must sit next to each other for them to share one header.
 */
package com.prisanex.background.hd.discover.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prisanex.background.hd.R;
import com.prisanex.background.hd.common.bean.WallPaperBean;
import com.prisanex.background.hd.discover.widget.TimeAxisLayout;

import app.wallpaper.util2.WallpaperUtils;
import app.storage.prefs.ImageLoader2;

public class AnimeHistoryAdapter extends BaseQuickAdapter<WallPaperBean, BaseViewHolder> {

  public AnimeHistoryAdapter() {
    super(R.layout.item_anime_pager);
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, WallPaperBean item) {
    // The position can be -1 when the holder is not bound to an adapter slot; then neither branch
    // below runs and the axis keeps its previous state.
    int adapterPosition = helper.getAdapterPosition();
    TimeAxisLayout timeAxisLayout = helper.getView(R.id.time_axis_layout);
    // The first row is the only absolute header, and it always shows its date.
    if (adapterPosition == 0) {
      timeAxisLayout.setAbsoluteHeader(true);
      timeAxisLayout.setType(TimeAxisLayout.Types.TITLE);
      //显示日期
      timeAxisLayout.dateText = WallpaperUtils.formatDate(item.addedTime);
    } else if (adapterPosition > 0) {
      timeAxisLayout.setAbsoluteHeader(false);
      WallPaperBean formerInfo = this.getData().get(adapterPosition - 1);
      // Compares formatted date strings, not raw times. For example, if rows 3 and 4 format to the
      // same date, row 4 becomes an ITEM without a date, while row 3 keeps whatever its own
      // comparison decided.
      if (TextUtils.equals(WallpaperUtils.formatDate(item.addedTime), WallpaperUtils.formatDate(formerInfo.addedTime))) {
        //不显示日期
        timeAxisLayout.setType(TimeAxisLayout.Types.ITEM);
      } else {
        //显示日期
        timeAxisLayout.setType(TimeAxisLayout.Types.TITLE);
        timeAxisLayout.dateText = WallpaperUtils.formatDate(item.addedTime);
      }
    }
    ImageView cover = helper.getView(R.id.video_cover_iv);
    TextView tvTitle = helper.getView(R.id.anime_title_tv);
    TextView animeStatus = helper.getView(R.id.anime_status_tv);
    // The cover loads only when group, image and url are all present; otherwise the image view is
    // left untouched.
    if (item.group != null && item.group.image != null && item.group.image.url != null) {
      // touches ImageLoader2 so its static state is initialized
      ImageLoader2.Holder.INSTANCE.displayWithGradient(cover, item.group.image.url, "#efefef");
    }
    if (item.group != null && item.group.title != null) {
      tvTitle.setText(item.group.title);
    }
    // Builds the status from the serialize code plus the item count and total count, both narrowed
    // from long to int.
    animeStatus.setText(WallpaperUtils.getSerializeStatusText(item.getSerializeStatus().code, (int) item.statistics.itemTotalLong, (int) item.statistics.totalLong));
  }
}
